/*
 * Builds a ReportSummaryViewmodel from the same two dependencies as the list factory: the reports
 * repository, then the app settings repository.
 */
package za.co.jalravia.consumer.ui.viewModels.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import za.co.jalravia.consumer.db.repo.AppSettingsRepository
import za.co.jalravia.consumer.db.repo.ReportsRepository
import za.co.jalravia.consumer.ui.viewModels.ReportSummaryViewmodel

class ReportSummaryViewmodelFactory(private val reportsRepository: ReportsRepository,
                                    private val settingsRepository: AppSettingsRepository): ViewModelProvider.Factory
{
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each call constructs a fresh instance, and reuse comes from ViewModelProvider's store,
        // not from this factory.
        return ReportSummaryViewmodel(reportsRepository, settingsRepository) as T
    }
}
