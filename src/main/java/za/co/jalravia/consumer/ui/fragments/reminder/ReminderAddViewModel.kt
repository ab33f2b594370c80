/*
 * Backs the add and edit reminder screen by holding one ReminderDataState in LiveData, which each
 * user action replaces with a changed copy. Loading task types creates the first state.
 * onLoadReminder, the selection handlers and onSaveReminder all need that state, and most of them
 * throw IllegalStateException without it. On save, processReminder fills the schedule from the
 * selected type, the selected vehicle and the selectePushDevice field, and the repository then
 * creates or updates it, ending in SUBMITTED or ERROR. Push devices and app settings come straight
 * from their repositories and do not touch the reminder state.
 */
package za.co.jalravia.consumer.ui.fragments.reminder

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.models.PushDevice
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskSchedules
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskTypes
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.Vehicles
import za.co.jalravia.consumer.db.repo.AppSettingsRepository
import za.co.jalravia.consumer.db.repo.MaintenanceTaskSchedulesRepository
import za.co.jalravia.consumer.db.repo.PushDeviceRepositoryImpl
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.model.AppSettings
import za.co.jalravia.consumer.model.ReminderDataState

@Suppress("UNREACHABLE_CODE")
class ReminderAddViewModel constructor(
    private val remindersRepository: MaintenanceTaskSchedulesRepository,
    private val pushDeviceRepositoryImpl: PushDeviceRepositoryImpl,
    private val appSettingsRepository: AppSettingsRepository
) : ViewModel() {

    /**
     * Every handler writes a new copy through value, so these methods must run on the main thread,
     * as LiveData's setValue requires.
     */
    var reminderDataState: MutableLiveData<ReminderDataState> = MutableLiveData()
    private val errorMessageEmptyState = "Don't call this without an existing state"
    /**
     * onSaveReminder reads this field, not the state's selectedDevice, so callers must set it
     * directly for their choice to reach the saved schedule.
     */
    var selectePushDevice: PushDevice? = null

    init {
        // Refreshes the stored schedules once per ViewModel instance; nothing waits for or
        // inspects the result.
        viewModelScope.launch {
            remindersRepository.populateTaskSchedulesFromNetwork()

        }
    }

    /**
     * Sets LOADING at once, then turns a successful, non-null type list into the info state. The
     * returned LiveData only ever receives true on success; on failure it stays empty and the
     * error goes to reminderDataState instead.
     */
    fun onLoadReminderTypes(): LiveData<Boolean> {
        val liveData = MutableLiveData<Boolean>()
        reminderDataState.value = ReminderDataState.LOADING
        viewModelScope.launch {
            when (val result = remindersRepository.getTaskTypes()) {
                is Resource.Success -> {
                    val value = result.value
                    if (value != null) {
                        liveData.value = true
                        reminderDataState.value = ReminderDataState.withInfo(value, null)
                    } else {
                        reminderDataState.value = ReminderDataState.withError(Throwable("An error occurred"))

                    }
                }
                else -> reminderDataState.value = ReminderDataState.withError(Throwable("An error occurred"))
            }
        }
        return liveData
    }

    /**
     * Loads an existing reminder and preselects its task type. onLoadReminderTypes must have
     * produced a state first; a missing state or a failed lookup is caught and becomes an error
     * state. callback runs only when a type matches, e.g. taskTypeId 3L matches the type with id
     * 3, and not when the reminder has no type or no types are loaded.
     */
    fun onLoadReminder(id: Int, callback: () -> Unit) {
        viewModelScope.launch {
            try {
                val reminder = remindersRepository.getTaskScheduleById(id)
                val dataState = reminderDataState.value
                        ?: throw IllegalStateException(errorMessageEmptyState)
                // The state is marked READY before the type lookup, so the reminder still shows if
                // no type matches.
                reminderDataState.value = dataState.copy(reminder = reminder, state = ReminderDataState.State.READY)
                val types = dataState.types
                if (reminder.taskTypeId == null || types == null) return@launch
                for (maintenanceTaskTypes: MaintenanceTaskTypes in types) {
                    if (maintenanceTaskTypes.id != reminder.taskTypeId?.toInt()) continue
                    // onReminderTypeSelected reads the state written just above, so the loaded
                    // reminder stays in place.
                    onReminderTypeSelected(maintenanceTaskTypes)
                    callback.invoke()
                    break
                }

            } catch (e: Exception) {
                reminderDataState.value = ReminderDataState.withError(e)
            }
        }
    }

    fun getReminderDataState(): LiveData<ReminderDataState> {
        return reminderDataState
    }

    fun onPushDeviceSelected(device: PushDevice) {
        val state = reminderDataState.value ?: throw IllegalStateException(errorMessageEmptyState)
        reminderDataState.value = state.copy(selectedDevice = device)
    }

    fun onReminderTypeSelected(type: MaintenanceTaskTypes) {
        val dataState = reminderDataState.value ?: throw IllegalStateException(errorMessageEmptyState)
        val types = dataState.types ?: throw IllegalStateException("Selected maintenance type when there aren't any")
        // A type that is not in the loaded list, compared with equals, is ignored without error.
        if (!types.contains(type)) return
        val state = dataState.copy(selectedType = type)
        // The write is skipped when the copy compares equal, so picking the same type again sends
        // observers no update.
        if (reminderDataState.value != state) {
            reminderDataState.value = state

        }

    }

    suspend fun getPushDevicesLiveData(): LiveData<kotlin.collections.List<PushDevice>> {
        return pushDeviceRepositoryImpl.allPushDevice()
    }

    /**
     * On failure the error is logged and callback still runs with an empty list, so the caller
     * always gets exactly one answer.
     */
    fun getPushDevicesSingle(callback: (kotlin.collections.List<PushDevice>)->Unit) {
        viewModelScope.launch {
            try {
                callback.invoke(pushDeviceRepositoryImpl.getPushDevices())

            } catch (e: Exception) {
                Timber.e(e)
                callback.invoke(arrayListOf())
            }
        }
    }

    fun onVehicleSelected(vehicle: Vehicle) {
        val state = reminderDataState.value ?: throw IllegalStateException(errorMessageEmptyState)
        reminderDataState.value = state.copy(selectedVehicle = vehicle)
    }

    fun onSaveReminder(reminder: MaintenanceTaskSchedules) {
        val dataState = reminderDataState.value ?: throw IllegalStateException(errorMessageEmptyState)
        // SUBMITTING is set right away, and the schedule is built before the coroutine starts,
        // from the state as it was at this call.
        reminderDataState.value = dataState.copy(state = ReminderDataState.State.SUBMITTING, exception = null)

        val schedule: MaintenanceTaskSchedules =
            processReminder(dataState, reminder, selectePushDevice)
        viewModelScope.launch {
            // An id that is null or at most 0 means a new schedule: id 0 creates, id 17 updates.
            val isUpdate = if (schedule.id == null || schedule.id!! <= 0) false else true
            val call: Resource<Boolean> =
                if (isUpdate) remindersRepository.updateTaskSchedule(schedule) else remindersRepository.createTaskSchedule(schedule)

            // Any result other than Success, or a Success with a null value, counts as a failure.
            var notificationSent = (call as? Resource.Success<Boolean>)?.value
                    ?: false

            // Only a newly created reminder triggers a reload of the schedules
            if (notificationSent && !isUpdate) {
                remindersRepository.populateTaskSchedulesFromNetwork()

            }
            if (notificationSent) {
                // Both outcomes copy the dataState captured before SUBMITTING, so any change to
                // the state during the network call is replaced.
                reminderDataState.value = dataState.copy(state = ReminderDataState.State.SUBMITTED)
            } else {
                reminderDataState.value = dataState.copy(state = ReminderDataState.State.ERROR, exception = Throwable("Could not save reminder"))
            }


        }

    }

    /**
     * Changes the given reminder in place and returns the same object. The notification channel
     * and recurrence flags are always overwritten. Type fields change only when a type is
     * selected, and vehicles only when a vehicle is selected, as a single entry.
     */
    private fun processReminder(dataState: ReminderDataState, reminder: MaintenanceTaskSchedules, selectedDevice: PushDevice?): MaintenanceTaskSchedules {
        val vehicle = dataState.selectedVehicle
        val taskType = dataState.selectedType
        val nextVehicle = Vehicles()
        nextVehicle.hasAccess = true
        nextVehicle.vehicleContractuallyValid = true
        nextVehicle.nextTaskOnDateTime = reminder.firstOccurance
        nextVehicle.notificationSent = false
        nextVehicle.openTaskId = 0L
        reminder.notificationCommunicationType = "Any"
        reminder.notificationCommunicationTypeId = null
        if (taskType != null) {
            reminder.taskTypeId = taskType.id?.toLong()
            reminder.name = taskType.name?.trim()
            reminder.description = taskType.name
            reminder.notificationMessage = taskType.name
        }
        if (taskType != null && taskType.isVehicleServiceType()) {
            // Odometer increments that are not positive are cleared: -5 or 0 become null, while
            // 1000 is kept.
            if (reminder.incrementODO != null && reminder.incrementODO!! <= 0) {
                reminder.incrementODO = null
            }
            // A service reminder with no month increment gets 0 rather than null.
            if (reminder.incrementMonths == null) {
                reminder.incrementMonths = 0
            }
        } else if (taskType != null && taskType.isVehicleLicenceType()) {
            reminder.incrementYears = 0
        } else if (taskType != null && taskType.isDriversLicenceType()) {
            reminder.incrementYears = 0
        }
        // A null device clears both notification ids, so an edited reminder loses any target it
        // had before.
        if (selectedDevice == null) {
            reminder.notificationAppId = null
            reminder.notificationDeviceId = null
        } else {
            reminder.notificationAppId = selectedDevice.smartAppId
            reminder.notificationDeviceId = selectedDevice.deviceUid
        }
        if (vehicle != null) {
            nextVehicle.vehicleId = vehicle.id
            reminder.vehicles = arrayListOf(nextVehicle)
        }
        reminder.recurrenceOnTaskComplete = false
        reminder.recurrenceOnTaskCreate = true

        return reminder
    }
    
    /**
     * Returns the repository's LiveData unchanged.
     */
    fun getAppSettings() : LiveData<AppSettings> {
        return appSettingsRepository.getAllAppSettings
    }

}
