/*
 * Suspends until the model's avatar update for vehicleId finishes, and discards any result it
 * returns.
 */
package za.co.jalravia.consumer.ui.viewModels

internal suspend fun updateInfoAvatar(model: DriverProfileViewModel, vehicleId: Long) {
    model.updateAvatarFromNetwork(vehicleId)
}
