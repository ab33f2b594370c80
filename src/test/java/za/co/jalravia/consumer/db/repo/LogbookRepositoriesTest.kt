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
import java.math.BigDecimal

/** Issue 5: expenses and e-tolls through the app's repositories, signed in as thandi.main, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class LogbookRepositoriesTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val auth get() = Injector.getAuthenticationRepository(context)
    private val expenses get() = ExpenseRepository.getInstance(RoomDB.getDatabase(context).expenseDao(), auth, context)

    private fun signIn() {
        StandIn.pointAppAt(context)
        auth.login(context, "thandi.main", "Main#2026")
    }

    private fun add(vehicle: Int, date: String, note: String) = runBlocking {
        assertEquals(true, expenses.createExpense(Expense(vehicleID = vehicle, expenseCost = 100.0, expenseDate = date,
            expenseNote = note, expenseQty = 1.0, tripLogExpenseTypeID = 4, vehicleOdometer = 47000)).success())
    }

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

        assertEquals(listOf("inside"), fetch(101, "2026-10-10T00:00:00", "2026-10-20T23:59:59").map { it.expenseNote })
    }

    @Test
    fun aBatchDeleteRemovesExactlyTheChosenExpenses() {
        signIn()
        listOf("keep", "drop 1", "drop 2").forEachIndexed { i, note -> add(101, "2026-09-1${i}T09:00:00", note) }
        val added = fetch(101, "2026-09-01T00:00:00", "2026-09-30T23:59:59")
        val chosen = added.filter { it.expenseNote!!.startsWith("drop") }.map { it.id }.toTypedArray()

        assertEquals(true, runBlocking { expenses.deleteBatchExpenses(context, chosen).success() })
        assertEquals(listOf("keep"), fetch(101, "2026-09-01T00:00:00", "2026-09-30T23:59:59").map { it.expenseNote })
        assertEquals(listOf(6001, 6002, 6003), fetch(101, "2026-11-01T00:00:00", "2026-12-13T23:59:59").map { it.id!! }.sorted())
    }

    @Test
    fun eTollTotalsForTwoTollClassesComeFromTheirTariffs() {
        signIn()
        fun total(tollClass: Int) = runBlocking {
            val passes = EtollExpenseRepository.getInstance(context)
                .fetchEtollExpenses(101, tollClass, "2026-12-01", "2026-12-03", false).success()!!
                .single().toETollTransactionReportList()
            assertEquals(9, passes.size)  // trips 9001-9003 pass the three gantries
            passes.fold(BigDecimal.ZERO) { sum, p -> sum + p.billedAmount!! }
        }
        // Standard tariffs of gantries 1-3: class 2 (light) 7.80 + 6.15 + 9.45, class 3 (large heavy) 39.00 + 30.75 + 47.25.
        val light = total(2)
        val heavy = total(3)
        assertEquals(0, BigDecimal("70.20").compareTo(light))
        assertEquals(0, BigDecimal("351.00").compareTo(heavy))
    }
}
