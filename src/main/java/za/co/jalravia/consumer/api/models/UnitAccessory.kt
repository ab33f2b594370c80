/*
 * An accessory by serial number, with an optional friendly name and its unit id.
 */
package za.co.jalravia.consumer.api.models

data class UnitAccessory(
    var serialNo: String,
    var friendlyName: String?,
    var unitId: Int
)
