/*
 * Backs a report summary screen by loading the user's email once from settings and sending report
 * requests through the reports repository. Each request gets its own LiveData that later holds
 * true only on success.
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
import za.co.jalravia.consumer.db.repo.AppSettingsRepository
import za.co.jalravia.consumer.db.repo.ReportsRepository

class ReportSummaryViewmodel(
    private val reportsRepository: ReportsRepository,
    private val settingsRepository: AppSettingsRepository
) :
    ViewModel() {

    val userEmail: LiveData<String?> = liveData {
        emit(settingsRepository.getUserEmail())
    }

    /**
     * Returns a MutableLiveData, so callers could overwrite the result before or after the request
     * sets it.
     */
    fun postReportRequest(request: ReportRequest): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        viewModelScope.launch {
            data.value = (reportsRepository.postReportRequest(request) as? Resource.Success)?.value ?: false
        }
        return data
    }
}
