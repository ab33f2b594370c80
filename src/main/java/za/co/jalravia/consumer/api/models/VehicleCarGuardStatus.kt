/*
 * Holds a vehicle's car-guard status and when it was last updated; both may be null.
 */
package za.co.jalravia.consumer.api.models

data class VehicleCarGuardStatus(
    var vehicleId: Int,
    var lastUpdated: String?,
    var carGuardStatus: String?
)
