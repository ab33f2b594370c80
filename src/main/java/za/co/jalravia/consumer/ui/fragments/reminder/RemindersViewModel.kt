/*
 * Loads reminder data from repositories inside viewModelScope and publishes the results through
 * LiveData for the UI to observe. Creating the view model starts a network fetch of task
 * schedules. onLoadTypes fetches task types and sorts them with populateDataState into a
 * ReminderTypesDataState, which observers read through getReminderTypes. The coroutines are
 * cancelled when the view model is cleared.
 */
package za.co.jalravia.consumer.ui.fragments.reminder

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskSchedules
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskTypes
import za.co.jalravia.consumer.db.repo.MaintenanceTaskSchedulesRepository
import za.co.jalravia.consumer.db.repo.MaintenanceTaskTypesRepository
import za.co.jalravia.consumer.db.repo.contract.PushDeviceRepository
import za.co.jalravia.consumer.model.ReminderTypesDataState
import za.co.jalravia.consumer.ui.viewModels.ObservableViewmodel

class RemindersViewModel(private val reminderTypesRepository: MaintenanceTaskTypesRepository,
                           private val maintenanceTaskSchedulesRepository: MaintenanceTaskSchedulesRepository,
                           private val pushDeviceRepository: PushDeviceRepository,
                           application: Application):
    ObservableViewmodel(application) {

    /**
     * Has no value until the first onLoadTypes coroutine finishes, so observers see nothing before
     * then.
     */
    private var remindersDataState: MutableLiveData<ReminderTypesDataState> = MutableLiveData()

    init {
        // Starts as soon as the view model is built and exposes no result here, so screens only
        // see its effect through the repository.
        viewModelScope.launch {
            maintenanceTaskSchedulesRepository.populateTaskSchedulesFromNetwork()
        }
    }

    fun onLoadTypes() {
        val dataState = ReminderTypesDataState.LOADING

        viewModelScope.launch {
            val resource = reminderTypesRepository.getTaskTypes()
            // Any non-Success resource, or a Success with a null value, becomes null and is
            // published as an error state.
            val remindersList = (resource as? Resource.Success)?.value
            if (remindersList != null) {
                remindersDataState.value = populateDataState(remindersList)
            }
            if (remindersList == null) {
                val dataState = ReminderTypesDataState.fromError(Throwable("An error occurred"))
                remindersDataState.value = dataState
            }
        }

    }

    /**
     * Types are checked in the order service, drivers licence, vehicle licence, so a type matching
     * several goes only to the first. If two types match the same category, the later one wins:
     * with [serviceA, serviceB] the service slot gets serviceB. Categories with no match stay
     * null, and the default empty list gives all three as null.
     */
    fun populateDataState(reminderTypes: List<MaintenanceTaskTypes> = ArrayList()): ReminderTypesDataState {
        var vehicleServiceReminderType: MaintenanceTaskTypes? = null
        var vehicleLicenceReminderType: MaintenanceTaskTypes? = null
        var driversLicenceReminderType: MaintenanceTaskTypes? = null

        for (reminderType in reminderTypes) {
            if (reminderType.isVehicleServiceType()) {
                vehicleServiceReminderType = reminderType
            } else if (reminderType.isDriversLicenceType()) {
                driversLicenceReminderType = reminderType
            } else if (reminderType.isVehicleLicenceType()) {
                vehicleLicenceReminderType = reminderType
            }
        }

        return ReminderTypesDataState.load(vehicleServiceReminderType,
            vehicleLicenceReminderType, driversLicenceReminderType)
    }

    fun getReminderTypes(): LiveData<ReminderTypesDataState> {
        return remindersDataState
    }

    fun loadPushDevices() {
        // Nothing is returned to the caller, and failures are not reported here.
        viewModelScope.launch {
            pushDeviceRepository.loadPushDevice()
        }
    }

    fun populateDaoWithRemindersFromService(): LiveData<List<MaintenanceTaskSchedules>> {
        // Each call makes a new LiveData that stays empty until the coroutine finishes. A failed
        // load is published as an empty list, so observers cannot tell it apart from having no
        // reminders.
        val data = MutableLiveData<List<MaintenanceTaskSchedules>>()
        viewModelScope.launch {
            val resource = maintenanceTaskSchedulesRepository.populateRemindersFromNetworkToLocalCache()
            val remindersList = (resource as? Resource.Success)?.value
            if (remindersList == null) {
                data.value = ArrayList()
            } else
                data.value = remindersList
        }
        return data
    }
}
