/*
 * Uploads avatar image bytes for a vehicle through the view model's avatar repository and reports
 * the outcome as a Boolean on the caller's LiveData.
 */
package za.co.jalravia.consumer.ui.viewModels

import androidx.lifecycle.MutableLiveData
import za.co.jalravia.consumer.api.httphelper.Resource

suspend fun DriverProfileViewModel.uploadUserProfileImage(
    bytes: ByteArray,
    vehicleId: Long,
    data: MutableLiveData<Boolean>
) {
    var success = false
    val resource = mVehicleAvatarRepository.createOrUpdateAvatar(bytes, vehicleId)
    if (resource is Resource.Success) {
        // A success carrying a null value still yields false, and any non-success result leaves
        // false.
        success = resource.value as Boolean? ?: false
    }
    // Setting value directly requires the main thread, so this must run in a main-dispatcher
    // coroutine.
    data.value = success
}
