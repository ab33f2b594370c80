/*
 * Builds an ExpensesViewModel from the expense and expense type repositories the factory is given.
 */
package za.co.jalravia.consumer.ui.viewModels.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import za.co.jalravia.consumer.db.repo.ExpenseRepository
import za.co.jalravia.consumer.db.repo.ExpenseTypeRepository
import za.co.jalravia.consumer.ui.viewModels.ExpensesViewModel

class ExpensesViewModelFactory(private val expensesRepository: ExpenseRepository, private val expenseTypeRepository: ExpenseTypeRepository): ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The type repository goes first here, the reverse of this factory's own constructor
        // order, so any change to the order must match ExpensesViewModel's parameters.
        return ExpensesViewModel(expenseTypeRepository, expensesRepository) as T
    }
}
