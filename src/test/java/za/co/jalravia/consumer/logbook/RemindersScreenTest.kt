/*
 * Robolectric test of the Vehicle Service reminders under the Reminder drawer item, checked on
 * screen and in the MaintenanceTaskSchedules and VehicleStatuses records that StandIn.server
 * holds. serviceList finds the resumed Vehicle Service tab among ReminderFragment's child
 * fragments. save waits for ReminderAddFragment, runs a fill lambda with the form view as
 * receiver, selects Done and waits for the list again. row lays the list out tall and finds a row
 * by its visible text; the reminder is identified throughout by its first date.
 */
package za.co.jalravia.consumer.logbook

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.pressDialogButton
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.logbook.LogbookScreens.openForVehicle
import za.co.jalravia.consumer.logbook.LogbookScreens.screen
import za.co.jalravia.consumer.logbook.LogbookScreens.signedInMainActivity
import za.co.jalravia.consumer.logbook.LogbookScreens.views
import za.co.jalravia.consumer.logbook.LogbookScreens.waitUntil
import za.co.jalravia.consumer.ui.fragments.reminder.ReminderAddFragment
import za.co.jalravia.consumer.ui.fragments.reminder.ReminderFragment
import za.co.jalravia.consumer.ui.fragments.reminder.ReminderListFragment
import za.co.jalravia.stub.records

/** A service reminder of Family Polo added, listed with its dates, edited, and deleted at the server. */
@RunWith(RobolectricTestRunner::class)
class RemindersScreenTest {
    @Test
    fun aServiceReminderIsAddedListedEditedAndDeleted() {
        val activity = signedInMainActivity()
        activity.openForVehicle("Family Polo", activity.getString(R.string.reminder))

        // Add: first service on 15 March 2027, then every 6 months.
        serviceList(activity).requireView().findViewById<View>(R.id.reminder_add_button).performClick()
        save(activity) {
            findViewById<View>(R.id.reminder_add_date).performClick()
            // DatePickerDialog counts months from zero, so month 2 is the third month, and the
            // field shows the picked date in year-month-day form.
            waitUntil { (ShadowDialog.getLatestDialog() as? DatePickerDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2027, 2, 15) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            waitUntil { findViewById<TextView>(R.id.reminder_add_date).text.toString() == "2027-03-15" }
            findViewById<EditText>(R.id.reminder_add_months).setText("6")
            findViewById<EditText>(R.id.reminder_add_odo).setText("10000")
        }
        // The next date is the first date plus the month interval: six months on from the third
        // month gives the ninth.
        waitUntil { row(activity, "15 Mar 2027")?.let { text(it).contains("Next date: 15 Sep 2027") } == true }
        // The next service mileage is the odometer, rounded to whole km, plus the 10000 entered.
        assertTrue(text(row(activity, "15 Mar 2027")!!), text(row(activity, "15 Mar 2027")!!).contains("Next service at ${odometer() + 10000} km"))
        // The trailing comma pins the whole value, so "incrementMonths":60 would not match.
        assertTrue(server(), server().contains("\"firstOccurance\":\"2027-03-15T00:00:00\"") && server().contains("\"incrementMonths\":6,"))

        // Edit: every 9 months.
        row(activity, "15 Mar 2027")!!.findViewById<View>(R.id.reminder_edit).performClick()
        save(activity) {
            // Waits for the saved value to load into the form, so the new value is not overwritten
            // by a late load.
            waitUntil { findViewById<EditText>(R.id.reminder_add_months).text.toString() == "6" }
            findViewById<EditText>(R.id.reminder_add_months).setText("9")
        }
        // Nine months on from the third month gives the twelfth.
        waitUntil { row(activity, "15 Mar 2027")?.let { text(it).contains("Next date: 15 Dec 2027") } == true }
        assertTrue(server(), server().contains("\"incrementMonths\":9,"))

        // Delete, confirmed: gone at the server.
        row(activity, "15 Mar 2027")!!.findViewById<View>(R.id.reminder_delete).performClick()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        // server() returns "" once no record holds the date.
        waitUntil { server() == "" }
    }

    /** Family Polo's odometer at the server, in whole km. */
    private fun odometer() = Math.round(com.google.gson.JsonParser.parseString(StandIn.server.records("VehicleStatuses").first { it.contains("\"vehicleId\":101") }).asJsonObject["odometer"].asDouble)

    /** The added reminder as the stand-in holds it ("" once it is gone). */
    private fun server() = StandIn.server.records("MaintenanceTaskSchedules").firstOrNull { it.contains("2027-03-15") } ?: ""

    /** The Vehicle Service tab of the reminders screen. */
    private fun serviceList(activity: MainActivity): ReminderListFragment {
        // Only a resumed ReminderListFragment of type Vehicle Service counts; other child
        // fragments are skipped.
        fun tab() = (activity.screen() as? ReminderFragment)?.childFragmentManager?.fragments
            ?.filterIsInstance<ReminderListFragment>()?.firstOrNull { it.reminderType == "Vehicle Service" && it.isResumed }
        waitUntil { tab() != null }
        return tab()!!
    }

    /** Fills the reminder form on screen with [fill], then its Done item, and waits for the reminders screen. */
    private fun save(activity: MainActivity, fill: View.() -> Unit) {
        waitUntil { activity.screen() is ReminderAddFragment && activity.screen()!!.isResumed }
        val form = activity.screen() as ReminderAddFragment
        form.requireView().fill()
        // A PopupMenu supplies a free Menu into which the form inflates its options, so Done is
        // selected without the toolbar.
        val menu = PopupMenu(activity, form.requireView()).menu
        form.onCreateOptionsMenu(menu, activity.menuInflater)
        form.onOptionsItemSelected(menu.findItem(R.id.done))
        // Waits until the reminders screen is resumed, so the caller finds the list ready.
        waitUntil { activity.screen() is ReminderFragment && activity.screen()!!.isResumed }
    }

    private fun row(activity: MainActivity, text: String): View? {
        val list = serviceList(activity).requireView().findViewById<RecyclerView>(R.id.reminder_list)
        // A 20000 px tall exact height makes the list bind every row that fits in it as a child.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        // Returns null when no row matches, so callers can wait on it.
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text(it).contains(text) }
    }

    /**
     * Joins the text of visible TextViews with "|", leaving hidden ones out.
     */
    private fun text(row: View) = views(row).filterIsInstance<TextView>().filter { it.isShown }.joinToString("|") { it.text }
}
