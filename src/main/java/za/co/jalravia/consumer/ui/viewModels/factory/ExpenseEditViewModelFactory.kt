/*
 * Builds an ExpenseEditViewModel from an expense repository and an expense type repository,
 * keeping the factory's parameter order.
 */
package za.co.jalravia.consumer.ui.viewModels.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import za.co.jalravia.consumer.db.repo.ExpenseRepository
import za.co.jalravia.consumer.db.repo.ExpenseTypeRepository
import za.co.jalravia.consumer.ui.viewModels.ExpenseEditViewModel

class ExpenseEditViewModelFactory(private val expenseRepository: ExpenseRepository, private val expenseTypeRepository: ExpenseTypeRepository): ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored; every request returns an ExpenseEditViewModel cast unchecked to
        // T.
        return ExpenseEditViewModel(expenseRepository, expenseTypeRepository) as T
    }
}
