package za.co.jalravia.consumer.db.repo

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.api.v1.tracking.my.expenses.models.Expense
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.db.roomDatabase.fromAPIDateString
import za.co.jalravia.consumer.utils.Injector

/** Expenses through the app's repository, signed in as thandi.main, against the stand-in: a range fetch and a batch delete. */
@RunWith(RobolectricTestRunner::class)
class LogbookRepositoriesTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val auth get() = Injector.getAuthenticationRepository(context)
    private val expenses get() = ExpenseRepository.getInstance(RoomDB.getDatabase(context).expenseDao(), auth, context)

    private fun signIn() {
        StandIn.pointAppAt(context)
        auth.login(context, "thandi.main", "Main#2026")
    }

    /**
     * Every expense costs 100 with quantity 1, type 4 and the same odometer. The assertion fails
     * unless the create reports true.
     */
    private fun add(vehicle: Int, date: String, note: String) = runBlocking {
        assertEquals(true, expenses.createExpense(Expense(vehicleID = vehicle, expenseCost = 100.0, expenseDate = date,
            expenseNote = note, expenseQty = 1.0, tripLogExpenseTypeID = 4, vehicleOdometer = 47000)).success())
    }

    /**
     * The !! makes a failed fetch throw, so a server error cannot pass as an empty list.
     */
    private fun fetch(vehicle: Int, from: String, to: String): List<Expense> = runBlocking {
        expenses.getExpenses(vehicle, fromAPIDateString(from), fromAPIDateString(to)).success()!!
    }

    @Test
    fun expensesAddedThenFetchedForARangeComeBackInsideTheRangeOnly() {
        signIn()
        add(101, "2026-10-05T10:00:00", "before")
        add(101, "2026-10-15T10:00:00", "inside")
        add(101, "2026-10-25T10:00:00", "after")
        add(102, "2026-10-15T11:00:00", "other vehicle")

        // Expenses on the 5th, 15th and 25th, with a range from the 10th to the 20th: only the
        // 15th falls inside. The other vehicle's expense on the 15th is filtered out by the
        // vehicle id.
        assertEquals(listOf("inside"), fetch(101, "2026-10-10T00:00:00", "2026-10-20T23:59:59").map { it.expenseNote })
    }

    @Test
    fun aBatchDeleteRemovesExactlyTheChosenExpenses() {
        signIn()
        // The index goes into the day's second digit, so the days are the 10th, 11th and 12th.
        listOf("keep", "drop 1", "drop 2").forEachIndexed { i, note -> add(101, "2026-09-1${i}T09:00:00", note) }
        val added = fetch(101, "2026-09-01T00:00:00", "2026-09-30T23:59:59")
        // Ids come from the fetch because the server assigns them when the expense is created.
        val chosen = added.filter { it.expenseNote!!.startsWith("drop") }.map { it.id }.toTypedArray()

        assertEquals(true, runBlocking { expenses.deleteBatchExpenses(context, chosen).success() })
        assertEquals(listOf("keep"), fetch(101, "2026-09-01T00:00:00", "2026-09-30T23:59:59").map { it.expenseNote })
        // Three expenses in a later range are untouched, so the batch delete removed only the
        // chosen ids.
        assertEquals(listOf(6001, 6002, 6003), fetch(101, "2026-11-01T00:00:00", "2026-12-13T23:59:59").map { it.id!! }.sorted())
    }
}
