/*
 * Drives a reminder list screen. The repository is refreshed from the network when the ViewModel
 * is created, and onLoadReminders reads the task schedules for taskTypeId into a
 * ReminderListDataState LiveData. Push devices are fetched only when at least one reminder exists,
 * and they are attached to the loaded state. Deleting a reminder moves the state to LOADING, then
 * either reloads the list or publishes an error. Views observe the state through getReminders,
 * which exposes the mutable holder as read-only LiveData.
 */
package za.co.jalravia.consumer.ui.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskSchedules
import za.co.jalravia.consumer.db.repo.MaintenanceTaskSchedulesRepository
import za.co.jalravia.consumer.db.repo.PushDeviceRepositoryImpl
import za.co.jalravia.consumer.model.ReminderListDataState

class ReminderListViewModel(
    private val remindersRepository: MaintenanceTaskSchedulesRepository,
    private val pushDeviceRepositoryImpl: PushDeviceRepositoryImpl,
    var taskTypeId: Int = -1
) : ViewModel() {

    private var remindersDataState: MutableLiveData<ReminderListDataState> = MutableLiveData()

    /**
     * Runs once per ViewModel instance. The launch is not awaited, so a load started right after
     * construction does not wait for the network fill.
     */
    init {

        viewModelScope.launch {
            remindersRepository.populateTaskSchedulesFromNetwork()
        }
    }

    fun onLoadReminders() {
        Timber.d("onLoadReminders() - id: $taskTypeId")
        remindersDataState.value = ReminderListDataState.LOADING
        viewModelScope.launch {
            val reminders = remindersRepository.getTaskSchedules(taskTypeId)
            // An empty list skips the push device lookup and publishes an empty loaded state.
            if (reminders.isEmpty()) {
                remindersDataState.value = ReminderListDataState.load(emptyList())
            } else {
                val dataState = ReminderListDataState.load(reminders)
                dataState.pushDevices = pushDeviceRepositoryImpl.getPushDevices()
                remindersDataState.value = dataState
            }

        }
    }

    fun onDeleteReminder(reminder: MaintenanceTaskSchedules) {
        remindersDataState.value = ReminderListDataState.LOADING
        viewModelScope.launch {
            // A result that is not Success, or a null value, counts as not deleted.
            val isDeleted = (remindersRepository.deleteTaskSchedule(reminder) as? Resource.Success)?.value ?: false
            if (isDeleted) {
                // Reloading sets LOADING again and rebuilds the list, fetching push devices
                // afresh.
                onLoadReminders()
            } else {
                remindersDataState.value = ReminderListDataState.fromError(Throwable("Could not delete reminder"))
            }

        }
    }


    fun getReminders(): LiveData<ReminderListDataState> = remindersDataState
}
