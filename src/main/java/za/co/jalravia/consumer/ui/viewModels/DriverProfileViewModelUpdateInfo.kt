package za.co.jalravia.consumer.ui.viewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import timber.log.Timber
import za.co.jalravia.consumer.domains.Vehicle

/**
 * All six updates run concurrently in the given scope, and awaiting them in order means the first
 * failure throws here. The exception is then logged and swallowed, leaving infoUpdated unchanged.
 */
suspend fun DriverProfileViewModel.updateInfoCoroutine(scope: CoroutineScope, vehicle: Vehicle) {
    try {
        val avatarTask = scope.async { updateAvatar(vehicle.id.toInt()) }
        val medicalTask = scope.async { updateMedicalAid(vehicle.policyNumber, vehicle.id) }
        val emergencyTask =
            scope.async { updateEmergencyContacts(vehicle.policyNumber, vehicle.id) }
        val VehicleTask = scope.async { updateVehicleDataFromServer() }
        val vehicleStatusTask = scope.async { updateVehicleStatusDataFromServer() }
        val incidentsTask = scope.async { updateIncidents(vehicle.policyNumber, vehicle.id) }
        // infoUpdated is set only after all six tasks finish, with results in the order the tasks
        // were started.
        infoUpdated.value =
            arrayOf(
                avatarTask.await(),
                medicalTask.await(),
                emergencyTask.await(),
                VehicleTask.await(),
                vehicleStatusTask.await(),
                incidentsTask.await()
            )
        //Load newly fetched vehicle into memory
        updateSelectedVehicleFromDB(vehicle.id.toInt())
    } catch (e: Exception) {
        Timber.e(e)
    }
}
