package za.co.jalravia.consumer.logbook

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.PopupMenu
import android.app.AlertDialog
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.pressDialogButton
import za.co.jalravia.consumer.Screens.shownAlertDialog
import za.co.jalravia.consumer.logbook.LogbookScreens.tapActionModeItem
import za.co.jalravia.consumer.logbook.LogbookScreens.openForVehicle
import za.co.jalravia.consumer.logbook.LogbookScreens.screen
import za.co.jalravia.consumer.logbook.LogbookScreens.signedInMainActivity
import za.co.jalravia.consumer.logbook.LogbookScreens.waitUntil
import za.co.jalravia.consumer.api.v1.tracking.my.expenses.models.Expense
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.db.repo.ExpenseRepository
import za.co.jalravia.consumer.db.roomDatabase.fromAPIDateString
import za.co.jalravia.consumer.ui.fragments.ExpenseEditFragment
import za.co.jalravia.consumer.ui.fragments.ExpensesFragment
import za.co.jalravia.consumer.utils.Injector

/**
 * Family Polo's expenses for a picked range (over 31 days is refused; an empty range offers to search further
 * back), an expense added with its total derived from unit cost and quantity, an existing one edited, and several
 * deleted together.
 */
@RunWith(RobolectricTestRunner::class)
class ExpensesScreenTest {
    @Test
    fun expensesForAPickedRangeThenAddAndEdit() {
        val activity = signedInMainActivity()
        val expenses = activity.openForVehicle("Family Polo", activity.getString(R.string.expenses)) as ExpensesFragment
        // The sticky-header view wraps a ListView. Row views and item clicks go through
        // wrappedList.
        val list = expenses.requireView().findViewById<StickyListHeadersListView>(R.id.expenses_list)

        pickRange(expenses, 2026, 10, 25, 2026, 11, 2)  // 25 Nov - 2 Dec
        waitUntil { shownIds() == listOf(6001L) }
        // 38.5 litres at R 22.09.
        assertEquals("R 850.47", ExpensesFragment.adapter!!.getView(0, null, list.wrappedList).findViewById<TextView>(R.id.expense_item_total).text)

        // Add: Fuel, unit cost 21.50, quantity 40 -> total 860.00.
        expenses.requireView().findViewById<android.view.View>(R.id.addExpenseButton).performClick()
        // Waits for the editor to be resumed, so its view exists and its menu callbacks can run.
        waitUntil { activity.screen() is ExpenseEditFragment && activity.screen()!!.isResumed }
        val add = activity.screen() as ExpenseEditFragment
        // List index 0 is stored as type id 1, which the check below confirms.
        chooseType(add, 0)
        // The total is read only after focus has moved on to the notes. Worked: 21.50 × 40 =
        // 860.00.
        add.field(R.id.cost).apply { requestFocus(); setText("21.50") }
        add.field(R.id.quantity).apply { requestFocus(); setText("40") }
        add.field(R.id.notes).requestFocus()
        assertEquals("860.00", add.field(R.id.total_cost).text.toString())
        add.field(R.id.notes).setText("Added on screen")
        done(activity, add)
        // Both conditions are needed: the list is back on screen, and the server already holds the
        // new expense.
        waitUntil { activity.screen() is ExpensesFragment && serverExpense(activity) { it.expenseNote == "Added on screen" } != null }
        val added = serverExpense(activity) { it.expenseNote == "Added on screen" }!!
        assertEquals(Triple(1, 21.5, 40.0), Triple(added.tripLogExpenseTypeID, added.expenseCost, added.expenseQty))

        // Edit the seeded 6002 (parking): a new note is PUT.
        pickRange(activity.screen() as ExpensesFragment, 2026, 11, 3, 2026, 11, 3)
        // A one-day range holds only the seeded 6002.
        waitUntil { shownIds() == listOf(6002L) }
        val rows = (activity.screen() as ExpensesFragment).requireView().findViewById<StickyListHeadersListView>(R.id.expenses_list)
        rows.wrappedList.performItemClick(null, 0, 0)
        waitUntil { activity.screen() is ExpenseEditFragment && activity.screen()!!.isResumed }
        val edit = activity.screen() as ExpenseEditFragment
        // Waiting for the loaded cost keeps the edit below from being overwritten when the stored
        // values arrive.
        waitUntil { edit.field(R.id.cost).text.toString() == "45.00" }
        edit.field(R.id.notes).setText("Mall parking, 3 hours")
        done(activity, edit)
        waitUntil { serverExpense(activity) { it.id == 6002 }?.expenseNote == "Mall parking, 3 hours" }
    }

    @Test
    fun aRangeOver31DaysIsRefusedAndAnEmptyRangeSearchesFurtherBack() {
        val activity = signedInMainActivity()
        val expenses = activity.openForVehicle("Family Polo", activity.getString(R.string.expenses)) as ExpensesFragment
        // Seeded before picking, on a day far earlier than the seeded expenses, so only the
        // further-back search can find it.
        val id = addAtServer(activity, "2026-07-20T10:00:00", "Found further back")

        pickRange(expenses, 2026, 10, 1, 2026, 11, 3)  // 1 Nov - 3 Dec: 32 days
        // The message is asserted, and latestMessage also dismisses the dialog so it cannot be
        // picked up again.
        assertEquals("Total selected time cannot be greater than 30 days", latestMessage())

        // 15-22 August holds no expense: searching further back moves the range about a month, to 16-22 July.
        pickRange(expenses, 2026, 7, 15, 2026, 7, 22)
        // shownAlertDialog ignores dismissed dialogs, so the dismissed range warning cannot match
        // here.
        waitUntil { shownAlertDialog()?.findViewById<TextView>(android.R.id.message)?.text?.contains("search further back") == true }
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil { shownIds() == listOf(id) }
        assertEquals("2026-07-16 to 2026-07-22", expenses.requireView().findViewById<TextView>(R.id.date_filter_date_start).text.toString())
    }

    @Test
    fun severalExpensesAreDeletedTogether() {
        val activity = signedInMainActivity()
        val expenses = activity.openForVehicle("Family Polo", activity.getString(R.string.expenses)) as ExpensesFragment
        // Days 10 to 12 of the sixth month. Month index 5 below is that month, because DatePicker
        // months count from zero.
        val ids = listOf("10", "11", "12").map { addAtServer(activity, "2026-06-${it}T09:00:00", "June $it") }
        pickRange(expenses, 2026, 5, 1, 2026, 5, 30)
        // Compared as sets, because the test does not fix the order of the rows.
        waitUntil { shownIds()?.toSet() == ids.toSet() }

        // Long-press one row, tap another, then the action mode's delete.
        val list = expenses.requireView().findViewById<StickyListHeadersListView>(R.id.expenses_list).wrappedList
        // Ids at rows 0 and 2 are read before selecting, because the rows change after the delete.
        val chosen = listOf(0, 2).map { shownIds()!![it] }
        // Calling the long-click listener directly starts the action mode with row 0 selected. The
        // click on row 2 then adds that row.
        list.onItemLongClickListener.onItemLongClick(list, null, 0, 0)
        list.performItemClick(null, 2, 2)
        activity.tapActionModeItem(R.id.select_expense)
        // List minus removes the chosen ids and leaves the middle expense.
        waitUntil { shownIds() == ids - chosen }
        assertEquals(ids - chosen, ids.filter { id -> serverExpense(activity) { it.id!!.toLong() == id } != null })
    }

    /**
     * Finds the new id by its note, so each note must be unique among the expenses the window
     * returns.
     */
    private fun addAtServer(activity: MainActivity, date: String, note: String): Long {
        runBlocking { repository(activity).createExpense(Expense(vehicleID = 101, expenseCost = 10.0, expenseDate = date, expenseNote = note,
            expenseQty = 1.0, tripLogExpenseTypeID = 4, vehicleOdometer = 47000)) }
        return serverExpense(activity) { it.expenseNote == note }!!.id!!.toLong()
    }

    /**
     * Null until the fragment has an adapter. The adapter is static, so it shows whichever
     * expenses fragment filled it last.
     */
    private fun shownIds() = ExpensesFragment.adapter?.let { a -> (0 until a.count).map { a.getItem(it)!!.expenseId } }

    /**
     * Clicking the start field opens the start picker, and its answer leads to the end picker.
     * Months count from zero, so 10 is the eleventh month.
     */
    private fun pickRange(fragment: ExpensesFragment, y1: Int, m1: Int, d1: Int, y2: Int, m2: Int, d2: Int) {
        fragment.requireView().findViewById<android.view.View>(R.id.date_filter_date_start).performClick()
        pick(y1, m1, d1)
        pick(y2, m2, d2)
    }

    /**
     * Waits for the picker to close after the positive press, so the next pick cannot reuse this
     * dialog.
     */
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
        // The click is repeated on every poll until a list dialog shows. The latest dialog is the
        // one used.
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
        // The PopupMenu is only a source of an empty Menu for the fragment to fill.
        val menu = PopupMenu(activity, fragment.requireView()).menu
        fragment.onCreateOptionsMenu(menu, activity.menuInflater)
        fragment.onOptionsItemSelected(menu.findItem(R.id.done))
    }

    private fun repository(activity: MainActivity) =
        ExpenseRepository.getInstance(RoomDB.getDatabase(activity).expenseDao(), Injector.getAuthenticationRepository(activity), activity)

    /**
     * Reads vehicle 101 across a two-year window from the server. The result is null when the
     * request fails or nothing matches.
     */
    private fun serverExpense(activity: MainActivity, which: (Expense) -> Boolean) = runBlocking {
        repository(activity).getExpenses(101, fromAPIDateString("2026-01-01T00:00:00"), fromAPIDateString("2027-12-31T00:00:00")).success()?.firstOrNull(which)
    }
}
