/*
 * Builds a ReminderListViewModel from the schedules repository, the concrete push device
 * repository and a task type id, forwarding all three in order.
 */
package za.co.jalravia.consumer.ui.viewModels.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import za.co.jalravia.consumer.db.repo.MaintenanceTaskSchedulesRepository
import za.co.jalravia.consumer.db.repo.PushDeviceRepositoryImpl
import za.co.jalravia.consumer.ui.viewModels.ReminderListViewModel

class MaintenanceTaskSchedulesViewModelFactory(private val remindersRepository: MaintenanceTaskSchedulesRepository,
                                               private val pushDeviceRepositoryImpl: PushDeviceRepositoryImpl,
                                               private val taskTypeId: Int = -1) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ReminderListViewModel(remindersRepository, pushDeviceRepositoryImpl, taskTypeId) as T
    }

}
