/*
 * Pairs each vehicle with its status and filters a customer's vehicles, statuses and incidents
 * into three lists for the driver profile. The data class holds one vehicle with an optional
 * status and incident record, all defaulting to null. createList walks the vehicles in order,
 * keeping those whose status makes them displayable. It then keeps only the incidents that belong
 * to a kept vehicle.
 */
package za.co.jalravia.consumer.ui.fragments.driverprofile

import za.co.jalravia.consumer.api.models.CustomerVehicleIncident
import za.co.jalravia.consumer.api.models.Vehicle
import za.co.jalravia.consumer.api.models.VehicleStatus

data class DriverProfileModel (
    val vehicle: Vehicle? = null,
    val vehicleStatus: VehicleStatus? = null,
    val vehicleIncidents: CustomerVehicleIncident? = null
) {


    companion object {
        fun createList(vehicles: List<Vehicle>,
                       vehicleStatuses: List<VehicleStatus>,
                       vehicleIncidents: List<CustomerVehicleIncident>?): Triple<List<Vehicle>, List<VehicleStatus>, List<CustomerVehicleIncident>> {
            val vehiclesItems = mutableListOf<Vehicle>()
            val vehicleStatusItems = mutableListOf<VehicleStatus>()


            for (vehicle in vehicles) {
                // Only the first matching status is used, so any later status with the same
                // vehicleId is ignored.
                val vehicleStatus = vehicleStatuses.firstOrNull { it.vehicleId == vehicle.id }

                if (vehicleStatus != null) {

                    // A vehicle with no units, or a null type description, gives false here, so it
                    // is treated as a non-TomTom vehicle.
                    val hasTomTomUnit =
                        vehicle.units?.firstOrNull()?.typeDescription.equals("TomTom", true)

                    // TomTom units are only listed once they report a position
                    if (!hasTomTomUnit || vehicleStatus.position != null) {
                        vehiclesItems.add(vehicle)
                        vehicleStatusItems.add(vehicleStatus)
                    }
                }
                // An RF-only vehicle with no status is kept without a status entry, so the two
                // lists can stop lining up by index: vehicles A (status), B (RF-only), C (status)
                // give vehicles [A, B, C] but statuses [A, C].
                if (vehicleStatus == null && vehicle.hasRFUnit && !vehicle.hasTelematicsUnit) {
                    vehiclesItems.add(vehicle)
                }
            }


            val keyTagIncidents = vehicleIncidents?.filter { vl ->
                vehiclesItems.any { vl.customerVehicleId == it.id }
            }

            // A null incident list comes back as an empty list, so callers never get null.
            return Triple(vehiclesItems, vehicleStatusItems, keyTagIncidents?.toList() ?: mutableListOf() )
        }
    }
}
