/*
 * Wraps a list of per-vehicle emergency contact records in a single value field.
 */
package za.co.jalravia.consumer.api.models

data class VehicleEmergencyContactList(
    val value: List<VehicleEmergencyContact>
)
