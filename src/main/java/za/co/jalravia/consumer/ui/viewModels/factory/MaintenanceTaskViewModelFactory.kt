/*
 * Builds a RemindersViewModel from the task types repository, the task schedules repository, a
 * push device repository and the application, forwarding them in that order. Unlike the schedules
 * factories, it takes the push device repository through the PushDeviceRepository contract type
 * rather than the concrete implementation.
 */
package za.co.jalravia.consumer.ui.viewModels.factory

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import za.co.jalravia.consumer.db.repo.MaintenanceTaskSchedulesRepository
import za.co.jalravia.consumer.db.repo.MaintenanceTaskTypesRepository
import za.co.jalravia.consumer.db.repo.contract.PushDeviceRepository
import za.co.jalravia.consumer.ui.fragments.reminder.RemindersViewModel

class MaintenanceTaskViewModelFactory(private val maintenanceTaskTypesRepository: MaintenanceTaskTypesRepository,
                                      private val maintenanceTaskSchedulesRepository: MaintenanceTaskSchedulesRepository,
                                      private val pushDeviceRepository: PushDeviceRepository,
                                      private val application: Application
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted, and the cast to T is unchecked.
        return RemindersViewModel(
            maintenanceTaskTypesRepository,
            maintenanceTaskSchedulesRepository,
            pushDeviceRepository,
            application
        ) as T
    }
}
