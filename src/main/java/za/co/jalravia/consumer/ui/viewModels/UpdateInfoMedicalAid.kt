/*
 * Suspends until the model's medical aid fetch finishes, and discards any result it returns.
 */
package za.co.jalravia.consumer.ui.viewModels

internal suspend fun updateInfoMedicalAid(model: DriverProfileViewModel) {
    model.fetchMedicalAidDetails()
}
