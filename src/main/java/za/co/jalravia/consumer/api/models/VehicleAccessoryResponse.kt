/*
 * Wraps a list of VehicleAccessory records in one value property.
 */
package za.co.jalravia.consumer.api.models

data class VehicleAccessoryResponse
    (val value: List<VehicleAccessory>)
