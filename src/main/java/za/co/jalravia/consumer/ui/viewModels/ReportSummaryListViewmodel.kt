/*
 * Supplies a report list screen with the available report types and the user's email, both loaded
 * once from repositories when first observed. It also keeps the name of the chosen report and
 * sends report requests, turning any unsuccessful repository result into an empty list or false.
 */
package za.co.jalravia.consumer.ui.viewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.v1.tracking.my.reportRequests.models.ReportRequest
import za.co.jalravia.consumer.api.v1.tracking.my.reports.models.Report
import za.co.jalravia.consumer.db.repo.AppSettingsRepository
import za.co.jalravia.consumer.db.repo.ReportsRepository

class ReportSummaryListViewmodel(
    private val reportsRepository: ReportsRepository,
    private val settingsRepository: AppSettingsRepository
) :
    ViewModel() {

    // Falls back to an empty list when the report types could not be fetched
    val reports: LiveData<List<Report>> = liveData {
        emit((reportsRepository.fetchReportTypes() as? Resource.Success)?.value ?: listOf())
    }
    /**
     * Kept private so only setSelectedReport can change it, and get_selectedReport hands out a
     * read-only view.
     */
    private val selectedReport: MutableLiveData<String> = MutableLiveData()
    val userEmail: LiveData<String?> = liveData {
        emit(settingsRepository.getUserEmail())
    }

    fun get_selectedReport(): LiveData<String> {
        return selectedReport
    }

    fun setSelectedReport(reportName: String) {
        // postValue can be called from any thread, but the value reaches observers later, so
        // reading it right after this call may still give the old name.
        selectedReport.postValue(reportName)
    }

    fun postReportRequest(request: ReportRequest): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        viewModelScope.launch {
            // Any result other than Resource.Success becomes false, and the returned LiveData
            // stays empty until the request finishes.
            data.value = (reportsRepository.postReportRequest(request) as? Resource.Success)?.value ?: false
        }
        return data
    }
}
