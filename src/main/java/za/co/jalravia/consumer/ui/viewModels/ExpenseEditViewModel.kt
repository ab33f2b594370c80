/*
 * Backs an expense edit screen: it loads expense types, creates or updates an expense, and reads
 * an odometer value, each through a coroutine in viewModelScope. Results of types, saves and
 * failures go to shared LiveData (types, saveSuccess, error) rather than return values, so the
 * screen observes those streams. The LogBookExpense overloads build a new object with fromExpense,
 * set its vehicle ID and forward to the Expense overloads.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.util.SparseArray

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.reactivex.disposables.CompositeDisposable

import kotlinx.coroutines.launch

import timber.log.Timber

import za.co.jalravia.consumer.api.v1.tracking.my.expenses.models.Expense
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleOdometer.VehicleOdometerResponse
import za.co.jalravia.consumer.db.repo.ExpenseRepository
import za.co.jalravia.consumer.db.repo.ExpenseTypeRepository
import za.co.jalravia.consumer.db.roomDatabase.ExpenseType
import za.co.jalravia.consumer.domains.LogBookExpense

class ExpenseEditViewModel(
        private val expenseRepository: ExpenseRepository,
        private val expenseTypeRepository: ExpenseTypeRepository
) : ViewModel() {
	private val compositeDisposable = CompositeDisposable()
	private val error = MutableLiveData<Throwable>()
	private val types = MutableLiveData<SparseArray<ExpenseType>?>()
	private val saveSuccess = MutableLiveData<Boolean?>()
	
	fun getError(): LiveData<Throwable> = error
	
	fun getTypes(): LiveData<SparseArray<ExpenseType>?> = types
	fun getSaveSuccess(): LiveData<Boolean?> = saveSuccess
	
	fun onRequestExpenseTypes() {
		viewModelScope.launch {
			try{
				val expenseTypesResponse = expenseTypeRepository.getExpenseTypes()
				// A null from success() is stored too, so observers of types can receive null.
				types.value = expenseTypesResponse.success()
			} catch(e: Exception){
				Timber.e(e)
				error.value = e
			}
			
		}
	}
	
	fun onUpdateExpense(vehicleId: Int, expense: LogBookExpense) {
		val newExpense = LogBookExpense.fromExpense(expense)
		// The vehicleId argument replaces whatever vehicle ID fromExpense produced.
		newExpense.vehicleID = vehicleId

		onUpdateExpense(newExpense)
	}
	
	fun onUpdateExpense(expense: Expense) {
		viewModelScope.launch {
			val resource = expenseRepository.updateExpense(expense)
			// A null result counts as failure, so saveSuccess only ever receives true and every
			// other outcome becomes an error.
			val success = resource.success() ?: false
			
			if(success) {
				saveSuccess.value = success
			} else {
				// The error carries only this fixed message, not the cause from the repository.
				error.value = Throwable("Couldn't update Expense detail")
			}
			
		}
		
	}
	
	fun onCreateExpense(vehicleId: Int, expense: LogBookExpense) {
		val newExpense = LogBookExpense.fromExpense(expense)
		newExpense.vehicleID = vehicleId
		
		onCreateExpense(newExpense)
	}
	
	fun onCreateExpense(expense: Expense) {
		viewModelScope.launch {
			val resource = expenseRepository.createExpense(expense)
			val success = resource.success() ?: false
			
			if(success) {
				saveSuccess.value = success
			} else {
				error.value = Throwable("Could not create expense")
			}
		}
	}
	
	/**
	 * Returns a fresh LiveData per call; when success() yields null nothing is posted, so its
	 * observer never fires for that request.
	 */
	fun getVehicleOdometerReading(vehicleId: String, date: String): LiveData<VehicleOdometerResponse?> {
		val result = MutableLiveData<VehicleOdometerResponse?>()
		viewModelScope.launch {
			val response = expenseRepository.getVehicleOdometerReading(vehicleId, date)
			val data = response.success()
			
			if (data != null) {
				result.value = data
			}
		}
		
		return result
	}

	override fun onCleared() {
		compositeDisposable.clear()
		super.onCleared()
	}

}
