/*
 * Suspends until the model's vehicle incidents fetch finishes, and discards any result it returns.
 */
package za.co.jalravia.consumer.ui.viewModels

internal suspend fun updateInfoVehicleIncidents(model: DriverProfileViewModel) {
    model.fetchVehicleIncidents()
}
