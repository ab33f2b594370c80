package za.co.jalravia.consumer.area3

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.PopupMenu
import android.app.AlertDialog
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.area3.Area3Screens.openForVehicle
import za.co.jalravia.consumer.area3.Area3Screens.screen
import za.co.jalravia.consumer.area3.Area3Screens.signedInMainActivity
import za.co.jalravia.consumer.area3.Area3Screens.waitUntil
import za.co.jalravia.consumer.api.v1.tracking.my.expenses.models.Expense
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.db.repo.ExpenseRepository
import za.co.jalravia.consumer.db.roomDatabase.fromAPIDateString
import za.co.jalravia.consumer.ui.fragments.ExpenseEditFragment
import za.co.jalravia.consumer.ui.fragments.ExpensesFragment
import za.co.jalravia.consumer.utils.Injector

/**
 * J4, J5, J7, J8: Family Polo's expenses for a picked range (a range over 31 days is refused), an expense added with
 * its total derived from unit cost and quantity, and an existing one edited.
 */
@RunWith(RobolectricTestRunner::class)
class ExpensesScreenTest {
    @Test
    fun expensesForAPickedRangeThenAddAndEdit() {
        val activity = signedInMainActivity()
        val expenses = activity.openForVehicle("Family Polo", activity.getString(R.string.expenses)) as ExpensesFragment
        val list = expenses.requireView().findViewById<StickyListHeadersListView>(R.id.expenses_list)

        pickRange(expenses, 2026, 10, 1, 2026, 11, 12)  // 1 Oct - 12 Dec: 72 days
        assertEquals("Total selected time cannot be greater than 30 days", latestMessage())

        pickRange(expenses, 2026, 10, 25, 2026, 11, 2)  // 25 Nov - 2 Dec
        waitUntil { shownIds() == listOf(6001L) }

        // Add: Fuel, unit cost 21.50, quantity 40 -> total 860.00.
        expenses.requireView().findViewById<android.view.View>(R.id.addExpenseButton).performClick()
        waitUntil { activity.screen() is ExpenseEditFragment && activity.screen()!!.isResumed }
        val add = activity.screen() as ExpenseEditFragment
        chooseType(add, 0)
        add.field(R.id.cost).apply { requestFocus(); setText("21.50") }
        add.field(R.id.quantity).apply { requestFocus(); setText("40") }
        add.field(R.id.notes).requestFocus()
        assertEquals("860.00", add.field(R.id.total_cost).text.toString())
        add.field(R.id.notes).setText("Added on screen")
        done(activity, add)
        waitUntil { activity.screen() is ExpensesFragment && serverExpense(activity) { it.expenseNote == "Added on screen" } != null }
        val added = serverExpense(activity) { it.expenseNote == "Added on screen" }!!
        assertEquals(Triple(1, 21.5, 40.0), Triple(added.tripLogExpenseTypeID, added.expenseCost, added.expenseQty))

        // Edit the seeded 6002 (parking): a new note is PUT.
        pickRange(activity.screen() as ExpensesFragment, 2026, 11, 3, 2026, 11, 3)
        waitUntil { shownIds() == listOf(6002L) }
        val rows = (activity.screen() as ExpensesFragment).requireView().findViewById<StickyListHeadersListView>(R.id.expenses_list)
        rows.wrappedList.performItemClick(null, 0, 0)
        waitUntil { activity.screen() is ExpenseEditFragment && activity.screen()!!.isResumed }
        val edit = activity.screen() as ExpenseEditFragment
        waitUntil { edit.field(R.id.cost).text.toString() == "45.00" }
        edit.field(R.id.notes).setText("Mall parking, 3 hours")
        done(activity, edit)
        waitUntil { serverExpense(activity) { it.id == 6002 }?.expenseNote == "Mall parking, 3 hours" }
    }

    private fun shownIds() = ExpensesFragment.adapter?.let { a -> (0 until a.count).map { a.getItem(it)!!.expenseId } }

    private fun pickRange(fragment: ExpensesFragment, y1: Int, m1: Int, d1: Int, y2: Int, m2: Int, d2: Int) {
        fragment.requireView().findViewById<android.view.View>(R.id.date_filter_date_start).performClick()
        pick(y1, m1, d1)
        pick(y2, m2, d2)
    }

    private fun pick(y: Int, m: Int, d: Int) {
        waitUntil { ShadowDialog.getLatestDialog() is DatePickerDialog && ShadowDialog.getLatestDialog().isShowing }
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(y, m, d)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !dialog.isShowing }
    }

    private fun latestMessage(): String? {
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        return dialog.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString().also { dialog.dismiss() }
    }

    private fun chooseType(fragment: ExpenseEditFragment, index: Int) {
        waitUntil {
            fragment.requireView().findViewById<android.view.View>(R.id.expense_type_button).performClick()
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView != null
        }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, index, index.toLong())
    }

    private fun ExpenseEditFragment.field(id: Int) = requireView().findViewById<EditText>(id)

    /** The fragment's own options menu, then its Done item, as the action bar would. */
    private fun done(activity: MainActivity, fragment: ExpenseEditFragment) {
        val menu = PopupMenu(activity, fragment.requireView()).menu
        fragment.onCreateOptionsMenu(menu, activity.menuInflater)
        fragment.onOptionsItemSelected(menu.findItem(R.id.done))
    }

    private fun serverExpense(activity: MainActivity, which: (Expense) -> Boolean) = runBlocking {
        ExpenseRepository.getInstance(RoomDB.getDatabase(activity).expenseDao(), Injector.getAuthenticationRepository(activity), activity)
            .getExpenses(101, fromAPIDateString("2026-01-01T00:00:00"), fromAPIDateString("2027-12-31T00:00:00")).success()?.firstOrNull(which)
    }
}
