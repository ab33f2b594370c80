/*
 * Adapts a vehicle and its status into the driver profile model as a plain two-argument function,
 * so this singleton can be passed wherever such a mapping function is expected.
 */
package za.co.jalravia.consumer.ui.viewModels

import za.co.jalravia.consumer.api.models.Vehicle
import za.co.jalravia.consumer.api.models.VehicleStatus
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfileModel

/**
 * Builds a [DriverProfileModel] from a [Vehicle] and its [VehicleStatus].
 */
object DriverProfileModelMapper : (Vehicle, VehicleStatus) -> DriverProfileModel {
    /**
     * Both arguments go straight into the model constructor with no conversion or checks.
     */
    override fun invoke(vehicle: Vehicle, vehicleStatus: VehicleStatus): DriverProfileModel {
        return DriverProfileModel(vehicle, vehicleStatus)
    }
}
