/*
 * Backs a vehicle notification settings screen by exposing LiveData from the notification,
 * push-device and app-settings repositories and running suspend repository calls in
 * viewModelScope, so the work is cancelled when the view model is cleared. The load and update
 * methods each return a new MutableLiveData per call, which the coroutine sets once the repository
 * answers. Other methods launch work and return nothing, so their effects reach the screen only
 * through repository LiveData such as allGeneralNotification.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.models.PushDevice
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.NotificationSettingsVehicle
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationPositions
import za.co.jalravia.consumer.db.repo.AppSettingsRepository
import za.co.jalravia.consumer.db.repo.NotificationRepository
import za.co.jalravia.consumer.db.repo.PushDeviceRepositoryImpl
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent
import za.co.jalravia.consumer.model.AppSettings

class GeneralNotificationViewModel(application: Application) : ObservableViewmodel(application) {
    private val notificationRepository: NotificationRepository = NotificationRepository.getInstance(application.applicationContext)
    private var pushDeviceRepositoryImpl: PushDeviceRepositoryImpl = PushDeviceRepositoryImpl.getInstance(application.applicationContext)
    private var error: LiveData<String>? = null
    private val appSettingsRepository : AppSettingsRepository = AppSettingsRepository(application.applicationContext)


    fun allGeneralNotification(vehicleId: Long): LiveData<NotificationSettingsVehicle> {
        return notificationRepository.allGeneralNotification(vehicleId)
    }

    /**
     * The first call fixes the result: the repository's error LiveData if it is non-null at that
     * moment, otherwise an empty MutableLiveData that nothing in this class posts to. Later calls
     * return that cached object even if the repository's error changes afterwards.
     */
    fun getRepositoryError(): LiveData<String> {
        if (error == null) {
            error = MutableLiveData()
            if (notificationRepository.error != null) {
                error = notificationRepository.error
            }
        }
        return error as LiveData<String>
    }

    fun loadGeneralNotification(vehicleId: Long): LiveData<Boolean> {
        val vehicleNotificationLiveData = MutableLiveData<Boolean>()
        viewModelScope.launch {
            when (val vehicleNotification = notificationRepository.loadVehicleNotification(vehicleId)) {
                is Resource.Success -> {
                    // A Success whose value is null is reported as false, the same as any
                    // non-Success result, so observers see true only for an explicit true from the
                    // repository.
                    val isValueSuccess = vehicleNotification.value ?: false
                    vehicleNotificationLiveData.value = isValueSuccess
                }
                else -> {
                    vehicleNotificationLiveData.value = false
                }
            }
        }
        return vehicleNotificationLiveData
    }

    var pushPushDevice: LiveData<List<PushDevice>> = MutableLiveData()

    /**
     * The result of the local update is not reported back. Any change shows up only through the
     * repository's LiveData.
     */
    fun updateDeleteNotificationLocal(mVehicle: NotificationSettingsVehicle) {
        viewModelScope.launch {
            notificationRepository.updateDeleteNotificationLocal(mVehicle)
        }
    }
    /**
     * Reports the outcome the same way as loadGeneralNotification: true only for Success with a
     * true value.
     */
    fun updateDeleteNotification(vehicleId: Long, mVehicleInfo: VehicleNotificationInfo): LiveData<Boolean> {
        val vehicleNotificationLiveData = MutableLiveData<Boolean>()
        viewModelScope.launch {
            when (val vehicleNotification = notificationRepository.updateDeleteNotification(vehicleId, mVehicleInfo)) {
                is Resource.Success -> {
                    val isValueSuccess = vehicleNotification.value ?: false
                    vehicleNotificationLiveData.value = isValueSuccess
                }
                else -> {
                    vehicleNotificationLiveData.value = false
                }
            }
        }
        return vehicleNotificationLiveData
    }

    /**
     * The positions may be null and are passed to the repository unchanged.
     */
    fun updateDeleteNotifications(vehicleId: Long, vehicleNotificationPositions: VehicleNotificationPositions?) {
        viewModelScope.launch {
            notificationRepository.batchRemoveNotifications(vehicleId, vehicleNotificationPositions)
        }
    }

    /**
     * Returns whichever LiveData the field holds when launch returns. An observer already attached
     * to an earlier LiveData is not moved to one assigned later.
     */
    fun allPushDevice(): LiveData<List<PushDevice>> {
        viewModelScope.launch {
            pushPushDevice = pushDeviceRepositoryImpl.allPushDevice()
        }
        return pushPushDevice
    }

    fun loadPushDevices() {
        viewModelScope.launch {
            pushDeviceRepositoryImpl.loadPushDevice()
        }
    }

    /**
     * Each access reads the repository property again, and this class keeps no copy.
     */
    val notificationDescription: LiveData<DynamicContent> get() = notificationRepository.dynamicNotificationDescriptionInfo
    val appSettings: LiveData<AppSettings> get() = appSettingsRepository.getAllAppSettings

    val dynamicContentDisclaimerInfo: String
        get() {
            // Only the first disclaimer entry is used. An empty list or a null disclaimer text
            // yields an empty string.
            val notificationDisclaimer = notificationRepository.dynamicNotificationDisclaimerInfo
            var processedValue: String = ""
            // fall back to an empty string when there is no disclaimer
            if (notificationDisclaimer.size > 0) {
                processedValue =
                    notificationDisclaimer[0].notificationDisclaimer ?: ""
            }
            // Legacy-mode parsing strips the markup, so "<b>Terms</b> apply" becomes "Terms
            // apply". The result is recomputed on every read of this property.
            return HtmlCompat.fromHtml(processedValue, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
        }
}
