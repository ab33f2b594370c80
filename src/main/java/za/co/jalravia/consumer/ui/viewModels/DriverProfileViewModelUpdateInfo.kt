/*
 * Refreshes a driver profile by starting six fetches at once in the given scope, each handed this
 * view model. It then publishes all their results together in a fixed order and reloads the
 * selected vehicle from the database.
 */
package za.co.jalravia.consumer.ui.viewModels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import timber.log.Timber
import za.co.jalravia.consumer.domains.Vehicle

suspend fun DriverProfileViewModel.updateInfoCoroutine(scope: CoroutineScope, vehicle: Vehicle) {
    try {
        // Every async call starts before any await, so the fetches run concurrently. The sequence
        // of awaits below only fixes the order of the results.
        val avatarTask = scope.async { updateInfoAvatar(this@updateInfoCoroutine, vehicle.id) }
        val medicalTask = scope.async { updateInfoMedicalAid(this@updateInfoCoroutine) }
        val emergencyTask =
            scope.async { updateInfoEmergencyContact(this@updateInfoCoroutine) }
        val VehicleTask = scope.async { updateInfoVehicleData(this@updateInfoCoroutine) }
        val vehicleStatusTask = scope.async { updateInfoVehicleStatus(this@updateInfoCoroutine) }
        val incidentsTask = scope.async { updateInfoVehicleIncidents(this@updateInfoCoroutine) }
        // Results are published only after every task has finished, and the array keeps this order
        // no matter which fetch completed first.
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
        // A failure, including one rethrown by an await, is logged and swallowed here. If a fetch
        // fails, infoUpdated is left unchanged.
        Timber.e(e)
    }
}
