/*
 * Body and result row for one expense; every field defaults to null, so a new expense can be built
 * with only the known fields.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.expenses.models

data class Expense(
    var id: Int? = null,
    var vehicleID: Int? = null,
    var expenseCost: Double? = null,
    var expenseDate: String? = null,
    var expenseNote: String? = null,
    var expenseQty: Double? = null,
    var tripLogExpenseTypeID: Int? = null,
    var vehicleOdometer: Int? = null
)
