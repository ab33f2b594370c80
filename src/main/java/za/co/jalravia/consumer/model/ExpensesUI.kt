/*
 * Pairs expense types, keyed by integer in a SparseArray, with an optional list of expenses.
 */
package za.co.jalravia.consumer.model

import android.util.SparseArray
import za.co.jalravia.consumer.api.v1.tracking.my.expenses.models.Expense
import za.co.jalravia.consumer.db.roomDatabase.ExpenseType

data class ExpensesUI(
    val types: SparseArray<ExpenseType>,
    val expenses: List<Expense>? = null
)
