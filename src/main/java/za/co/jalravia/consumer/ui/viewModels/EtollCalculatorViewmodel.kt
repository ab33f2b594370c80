/*
 * Exposes two repository lookups to the UI as LiveData: e-toll expenses for a vehicle, toll class
 * and date range, and the list of e-toll vehicle classes. Each call creates a fresh LiveData,
 * fills it once from a coroutine in viewModelScope and returns it still empty, so observers see a
 * value only after the repository call finishes.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import za.co.jalravia.consumer.api.v1.tracking.my.etolls.models.EtollExpense
import za.co.jalravia.consumer.db.repo.EtollExpenseRepository

class EtollCalculatorViewmodel(application: Application) : ObservableViewmodel(application) {

    private var etollExpenseRepository: EtollExpenseRepository =
        EtollExpenseRepository.getInstance(application)

    /**
     * Every call starts a new request and returns a new LiveData, so an observer attached to an
     * earlier result gets no later data.
     */
    fun fetchEtollExpenses(
        vehicleId: Int,
        tollClassId: Int,
        fromDate: String,
        toDate: String,
        hasEtag: Boolean
    ): LiveData<List<EtollExpense>?> {
        val result = MutableLiveData<List<EtollExpense>?>()
        viewModelScope.launch {

            val response = etollExpenseRepository.fetchEtollExpenses(vehicleId, tollClassId, fromDate, toDate, hasEtag)
            val data = response.success()

            // A null from success() is posted as is, so observers must handle null.
            result.value = data
        }
        return result
    }


    fun getEtollVehicleClassList(): LiveData<List<za.co.jalravia.consumer.api.v1.enumTypes.models.Enum>?> {
        val result = MutableLiveData<List<za.co.jalravia.consumer.api.v1.enumTypes.models.Enum>?>()
        viewModelScope.launch {
            val response = etollExpenseRepository.getEtollVehicleClassList()
            val data = response.success()

            result.value = data
        }
        return result
    }
}
