/*
 * Groups a vehicle's functions, profile text and Bluetooth flag; only the flag is required.
 */
package za.co.jalravia.consumer.api.models

data class VehicleProfile(
    var functions: List<VehicleFunction>? = null,
    var vehicleId: Long? = null,
    var profile: String? = null,
    var isBluetoothEnabled: Boolean
)
