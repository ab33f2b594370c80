/*
 * Builds the ReminderAddViewModel, which lives in the reminder fragments package, from the
 * schedules repository, the concrete push device repository and the app settings repository. The
 * three values are passed in the order the factory receives them.
 */
package za.co.jalravia.consumer.ui.viewModels.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import za.co.jalravia.consumer.db.repo.AppSettingsRepository
import za.co.jalravia.consumer.db.repo.MaintenanceTaskSchedulesRepository
import za.co.jalravia.consumer.db.repo.PushDeviceRepositoryImpl
import za.co.jalravia.consumer.ui.fragments.reminder.ReminderAddViewModel

class MaintenanceTaskSchedulesAddViewModelFactory(private val remindersRepository: MaintenanceTaskSchedulesRepository,
                                                  private val pushDeviceRepositoryImpl: PushDeviceRepositoryImpl,
                                                  private val appSettingsRepository: AppSettingsRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Every create call returns this view model, whatever modelClass is.
        return ReminderAddViewModel(remindersRepository, pushDeviceRepositoryImpl, appSettingsRepository) as T
    }

}
