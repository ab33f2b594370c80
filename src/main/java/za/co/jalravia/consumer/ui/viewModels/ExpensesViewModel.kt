/*
 * Serves a vehicle's expenses and the expense types to the UI as one DataState<ExpensesUI?>
 * LiveData, filled from two repositories by coroutines on viewModelScope. Each expense load first
 * posts loading with the previous data, then success with a merged ExpensesUI. Repository errors
 * reach the same state through a mapped LiveData that is observed forever from init until
 * onCleared. Batch deletion reports its outcome on batchDeleteState instead.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.content.Context
import android.util.SparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.CompositeDisposable
import java.util.Date
import kotlinx.coroutines.launch
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.v1.tracking.my.expenses.models.Expense
import za.co.jalravia.consumer.db.repo.ExpenseRepository
import za.co.jalravia.consumer.db.repo.ExpenseTypeRepository
import za.co.jalravia.consumer.db.roomDatabase.ExpenseType
import za.co.jalravia.consumer.extensions.getEndOfDayDate
import za.co.jalravia.consumer.extensions.getStartOfDayDate
import za.co.jalravia.consumer.model.DataState
import za.co.jalravia.consumer.model.ExpensesUI

class ExpensesViewModel(
    private val expenseTypeRepository: ExpenseTypeRepository,
    private val expenseRepository: ExpenseRepository
) : ViewModel() {


    private val _dataState = MutableLiveData<DataState<ExpensesUI?>>()
    private val _batchDeleteState = MutableLiveData<Boolean>()

    val disposables = CompositeDisposable()

    // Pushes repository errors into the data state
    private val error = Transformations.map(expenseRepository.error) {
        // The map lambda runs only while the mapped LiveData has an observer, and it writes the
        // error as a side effect. The mapped Unit value is thrown away, and unlike loading, the
        // error state carries no data.
        _dataState.value = DataState.error(it, null)
    }

    /**
     * This observer does nothing itself. It only keeps the error mapping active.
     */
    private val errorObserver = Observer<Unit> { }

    init {
        error.observeForever(errorObserver)
    }

    val dataState: LiveData<DataState<ExpensesUI?>>
        get() = _dataState

    val batchDeleteState: LiveData<Boolean>
        get() = _batchDeleteState

    fun onRequestVehicleExpenses(vehicleId: Int, from: Date, to: Date) {

        // Passing on the previous data lets the UI keep showing old expenses while the new ones
        // load.
        _dataState.value =
            DataState.loading(_dataState.value?.data)
        viewModelScope.launch {
            // The range is widened to whole days, from the start of from's day to the end of to's
            // day.
            val expenses =
                expenseRepository.getExpenses(vehicleId, from.getStartOfDayDate(), to.getEndOfDayDate())
                    .orNull<List<Expense>>()
            // If orNull gives null, populateExpenses returns early and the state stays at loading.
            // Any failure arrives through the error mapping instead.
            populateExpenses(expenses)
        }
    }

    fun onReloadVehicleExpenses(vehicleId: Int, from: Date, to: Date) {

        _dataState.value = DataState.loading(_dataState.value?.data)
        viewModelScope.launch {
            val expenses =
                expenseRepository.reloadExpenses(vehicleId, from.getStartOfDayDate(), to.getEndOfDayDate()).orNull<List<Expense>>()
            populateExpenses(expenses)
        }
    }

    fun onRequestExpenseTypes() {

        viewModelScope.launch {
            val expenseTypes = expenseTypeRepository.getExpenseTypes().orNull<SparseArray<ExpenseType>>()
            populateTypes(expenseTypes)
        }
    }

    fun onBatchDeleteExpenses(
        context: Context,
        expenseIds: Array<Int?>
    ) {

        viewModelScope.launch {

            val status =
                expenseRepository.deleteBatchExpenses(context, expenseIds).orNull<Boolean>() ?: false
            _batchDeleteState.value = status
        }
    }

    private fun populateTypes(types: SparseArray<ExpenseType>?) {
        if (types == null) return

        val dataState = this.dataState.value ?: DataState.loading(null)

        // Types and expenses can arrive in either order. Copying keeps whichever part is already
        // loaded.
        val result = if (dataState.data == null) {
            ExpensesUI(types = types, expenses = null)
        } else {
            dataState.data.copy(types = types)
        }

        _dataState.value = DataState.success(result)
    }

    private fun populateExpenses(expenses: List<Expense>?) {

        if (expenses == null) return

        val dataState = this.dataState.value ?: DataState.loading(null)

        val result = if (dataState.data == null) {
            // The empty SparseArray stands in until populateTypes copies real types over it.
            ExpensesUI(types = SparseArray(), expenses = expenses)
        } else {
            dataState.data.copy(expenses = expenses)
        }
        _dataState.value = DataState.success(result)
    }

    override fun onCleared() {
        disposables.clear()
        // Without this call, observeForever would keep the repository's error LiveData holding
        // this ViewModel after it is cleared.
        error.removeObserver(errorObserver)
        super.onCleared()
    }
}
