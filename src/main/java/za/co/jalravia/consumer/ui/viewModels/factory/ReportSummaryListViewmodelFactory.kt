/*
 * Builds a ReportSummaryListViewmodel from the reports repository and the app settings repository,
 * passed in that order.
 */
package za.co.jalravia.consumer.ui.viewModels.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import za.co.jalravia.consumer.db.repo.AppSettingsRepository
import za.co.jalravia.consumer.db.repo.ReportsRepository
import za.co.jalravia.consumer.ui.viewModels.ReportSummaryListViewmodel

class ReportSummaryListViewmodelFactory(private val reportsRepository: ReportsRepository,
                                        private val settingsRepository: AppSettingsRepository): ViewModelProvider.Factory
{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Returned for any modelClass; ViewModelProvider calls this only when it has no cached
        // instance for the key.
        return ReportSummaryListViewmodel(reportsRepository, settingsRepository) as T
    }
}
