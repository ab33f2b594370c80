/*
 * Robolectric test of the Reports drawer item for Family Polo. It checks the listed report types,
 * opens Expense Report by name, sets a date range with the DatePickerDialogs, sends through the
 * summary's options menu, and checks the toast and the single ReportRequests record that
 * StandIn.server holds. Tapping the address section must then open SettingsFragment. pick drives
 * whichever DatePickerDialog opened last.
 */
package za.co.jalravia.consumer.logbook

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.widget.ListView
import android.widget.PopupMenu
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.logbook.LogbookScreens.openForVehicle
import za.co.jalravia.consumer.logbook.LogbookScreens.screen
import za.co.jalravia.consumer.logbook.LogbookScreens.signedInMainActivity
import za.co.jalravia.consumer.logbook.LogbookScreens.waitUntil
import za.co.jalravia.consumer.ui.fragments.ReportSummaryFragment
import za.co.jalravia.consumer.ui.fragments.ReportsListFragment
import za.co.jalravia.consumer.ui.fragments.SettingsFragment
import za.co.jalravia.stub.records

/**
 * Family Polo's report types, the expense report for 1-5 December e-mailed to the user's address, and that
 * address opening Settings to be changed.
 */
@RunWith(RobolectricTestRunner::class)
class ReportsScreenTest {
    @Test
    fun aReportForARangeIsSentToTheUsersAddress() {
        val activity = signedInMainActivity()
        val reports = activity.openForVehicle("Family Polo", activity.getString(R.string.reports)) as ReportsListFragment
        val list = reports.requireView().findViewById<ListView>(R.id.report_list)
        // The adapter is set and filled after loading; reading it earlier would give no names.
        waitUntil { list.adapter != null && list.adapter.count > 0 }
        val names = (0 until list.adapter.count).map { (list.adapter.getItem(it) as za.co.jalravia.consumer.api.v1.tracking.my.reports.models.Report).name }
        assertTrue(names.toString(), names.containsAll(listOf("Trip Logbook Report", "Expense Report")))

        // Clicks the position found by name, so the order of the list does not matter.
        list.performItemClick(null, names.indexOf("Expense Report"), 0)
        waitUntil { activity.screen() is ReportSummaryFragment && activity.screen()!!.isResumed }
        val summary = activity.screen() as ReportSummaryFragment
        val view = summary.requireView()
        // The address appears after the user's details load.
        waitUntil { view.findViewById<TextView>(R.id.email_address_detail).text.toString() == "thandi@example.com" }
        view.findViewById<android.view.View>(R.id.report_date_begin).performClick()
        // Month 11 is the twelfth month, since DatePickerDialog counts months from zero.
        pick(2026, 11, 1)
        view.findViewById<android.view.View>(R.id.report_date_end).performClick()
        pick(2026, 11, 5)

        val menu = PopupMenu(activity, view).menu
        // Only onPrepareOptionsMenu runs on the empty menu before the item with id 1000 is looked
        // up and selected.
        summary.onPrepareOptionsMenu(menu)
        summary.onOptionsItemSelected(menu.findItem(1000))
        // The toast is the report_sent_to string followed directly by the address.
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.report_sent_to) + "thandi@example.com" }
        // single() fails if no request, or more than one, reached the server.
        val sent = StandIn.server.records("ReportRequests").single()
        assertTrue(sent, sent.contains("\"reportId\":2") && sent.contains("2026-12-01") && sent.contains("2026-12-05"))

        // The address is changed in Settings: tapping it opens them.
        view.findViewById<android.view.View>(R.id.email_section).performClick()
        waitUntil { activity.screen() is SettingsFragment && activity.screen()!!.isResumed }
    }

    /**
     * Waits for the dialog, sets the date, confirms, then waits for it to close, so the next click
     * opens a new dialog and getLatestDialog does not return this one again.
     */
    private fun pick(y: Int, m: Int, d: Int) {
        waitUntil { (ShadowDialog.getLatestDialog() as? DatePickerDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        dialog.updateDate(y, m, d)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { !dialog.isShowing }
    }
}
