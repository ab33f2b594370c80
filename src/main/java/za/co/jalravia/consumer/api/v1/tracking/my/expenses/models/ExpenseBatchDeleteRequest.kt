/*
 * Body for deleteBatchExpenses: the ids of the expenses to delete.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.expenses.models

class ExpenseBatchDeleteRequest(val expenseIDS: Array<Int?>)
