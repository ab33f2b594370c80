/*
 * Suspends until the model's emergency contact fetch finishes, and discards any result it returns.
 */
package za.co.jalravia.consumer.ui.viewModels

internal suspend fun updateInfoEmergencyContact(model: DriverProfileViewModel) {
    model.fetchVehicleEmergencyContactData()
}
