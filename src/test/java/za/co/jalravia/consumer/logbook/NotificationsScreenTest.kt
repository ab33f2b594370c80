/*
 * Robolectric tests of a vehicle's notification set-ups, checked both on screen and in the
 * VehicleNotificationSettings record that StandIn.server holds. Each test signs in again, opens
 * the Notifications drawer item of the Family Polo card, then works through row buttons, the add
 * button and the edit fragment's options menu. A save goes through ActivityNotificationDisclaimer,
 * which acceptDisclaimer builds by hand and whose result it hands back to MainActivity. slot reads
 * one position's JSON from the server record. texts and rowWith force the RecyclerView to lay out
 * every row before reading it.
 */
package za.co.jalravia.consumer.logbook

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.logbook.LogbookScreens.openForVehicle
import za.co.jalravia.consumer.logbook.LogbookScreens.screen
import za.co.jalravia.consumer.logbook.LogbookScreens.signedInMainActivity
import za.co.jalravia.consumer.logbook.LogbookScreens.tapActionModeItem
import za.co.jalravia.consumer.logbook.LogbookScreens.views
import za.co.jalravia.consumer.logbook.LogbookScreens.waitUntil
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationAddressInfo
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationEventInfo
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo
import za.co.jalravia.consumer.db.repo.NotificationRepository
import za.co.jalravia.consumer.ui.fragments.notification.ActivityNotificationDisclaimer
import za.co.jalravia.consumer.ui.fragments.notification.NotificationEditFragment
import za.co.jalravia.consumer.ui.fragments.notification.NotificationsFragment
import za.co.jalravia.stub.records

/**
 * Family Polo's notification set-ups listed, one added, one's recipients edited, one deleted, several
 * deleted together, and a row's event descriptions shown and hidden.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationsScreenTest {
    /**
     * The add uses the edit fragment, while the edit is made inline in the list row; both must
     * pass the disclaimer before the server changes.
     */
    @Test
    fun notificationsListedAddedEditedAndDeleted() {
        val activity = signedInMainActivity()
        var list = activity.openForVehicle("Family Polo", activity.getString(R.string.notifications)) as NotificationsFragment
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The list loads asynchronously; reading it before a row is bound would see an empty list.
        waitUntil { rows.adapter?.itemCount ?: 0 > 0 }
        // The row texts are the failure message, so a failed assert shows what was listed.
        assertTrue(texts(rows).toString(), texts(rows).any { it.contains("thandi@example.com") })

        // Add: e-mail to fleet@example.com on Over Speed, into the first free slot (3).
        save(activity, addOverSpeedEmail(activity, list, "fleet@example.com"))
        // Waits on the server record, not the screen, so the check proves the save reached the
        // server.
        waitUntil { slot(3).contains("fleet@example.com") }
        // Matches Gson's compact output exactly, so the event must be written with name before
        // value and no spaces.
        assertTrue(slot(3), slot(3).contains("{\"name\":\"Over Speed\",\"value\":true}"))

        // Edit slot 2's recipient inline in its row, then Save.
        waitUntil { activity.screen() is NotificationsFragment && activity.screen()!!.isResumed }
        // After a save the list can be a new fragment instance, so the screen is read again rather
        // than reusing the earlier reference.
        list = activity.screen() as NotificationsFragment
        val rows2 = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { texts(rows2).any { it.contains("fleet@example.com") } }
        val row = rowWith(rows2, "thandi@example.com")
        row.findViewById<View>(R.id.btnEditAction).performClick()
        // Lets the row's switch to edit mode run before its EditText is filled.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        row.findViewById<EditText>(R.id.editTextEmail).setText("thandi.work@example.com")
        row.findViewById<View>(R.id.btnSaveAction).performClick()
        acceptDisclaimer(activity)
        // Slot 2 is the position of the row first listed with the original address.
        waitUntil { slot(2).contains("thandi.work@example.com") }

        // Delete the added one (slot 3): confirm, then its events are all off.
        rowWith(rows2, "fleet@example.com").findViewById<View>(R.id.btnDelete).performClick()
        // Delete asks for confirmation in an AlertDialog; the positive button confirms it.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A deleted set-up keeps its position at the server with every event off, so the check
        // looks for no "value":true rather than for the slot disappearing.
        waitUntil { !slot(3).contains("\"value\":true") }
    }

    @Test
    fun pushPickedThenUntickedIsNotSavedWithANewNotification() {
        val activity = signedInMainActivity()
        val list = activity.openForVehicle("Family Polo", activity.getString(R.string.notifications)) as NotificationsFragment
        waitUntil { list.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount ?: 0 > 0 }
        val edit = addOverSpeedEmail(activity, list, "no.push@example.com")
        val form = edit.requireView()

        // Push to Thandi's phone picked from the device menu, then unticked again before saving.
        form.findViewById<CheckBox>(R.id.checkBoxNotification).isChecked = true
        // The device field opens a popup list; Robolectric records the latest popup on the
        // application's shadow.
        form.findViewById<View>(R.id.editTextNotification).performClick()
        waitUntil { shadowOf(activity.application).latestPopupWindow?.isShowing == true }
        // Picks position 0 of the first ListView in the popup's content.
        views(shadowOf(activity.application).latestPopupWindow.contentView).filterIsInstance<ListView>().first().performItemClick(null, 0, 0)
        assertEquals("Thandi's phone", form.findViewById<EditText>(R.id.editTextNotification).text.toString())
        // Unticking after a device was picked is the case under test: the field keeps the device's
        // name, but the device must not be saved.
        form.findViewById<CheckBox>(R.id.checkBoxNotification).isChecked = false
        save(activity, edit)
        // The new set-up's position is not fixed here, so all 12 are searched; slot throws on a
        // missing position, so such a record fails the test at once rather than waiting.
        waitUntil { (1..12).any { slot(it).contains("no.push@example.com") } }
        val saved = (1..12).map { slot(it) }.first { it.contains("no.push@example.com") }
        // The saved slot must not carry the picked device's id.
        assertTrue(saved, !saved.contains("device-0001"))
    }

    @Test
    fun anEventSwitchedOffAndOnAgainThenDiscardedKeepsItsSavedValue() {
        val activity = signedInMainActivity()
        val list = activity.openForVehicle("Family Polo", activity.getString(R.string.notifications)) as NotificationsFragment
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { texts(rows).any { it.contains("@example.com") } }
        // Looks the box up again on every call, because the row may be rebound after edits; it
        // reads the first row whose text has an address in it.
        fun overSpeed() = views(rowWith(rows, "@example.com")).filterIsInstance<CheckBox>().first { it.text.toString() == "Over Speed" }
        // Precondition: Over Speed is on as saved.
        assertTrue(overSpeed().isChecked)

        // Edit the e-mail row, switch Over Speed off and on again, then back and Discard.
        rowWith(rows, "@example.com").findViewById<View>(R.id.btnEditAction).performClick()
        // Lets the row enter edit mode before its boxes are clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        overSpeed().performClick()
        // Two clicks leave the box as it started; the point is that discarding keeps the saved
        // value rather than a value from the edit.
        overSpeed().performClick()
        // Back with unsaved edits raises a confirmation, and its positive button is the discard.
        activity.onBackPressed()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets the list rebind after the discard before the box is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(overSpeed().isChecked)
    }

    @Test
    fun theInfoButtonTogglesTheDescriptionsAndSeveralNotificationsAreDeletedTogether() {
        val activity = signedInMainActivity()
        val list = activity.openForVehicle("Family Polo", activity.getString(R.string.notifications)) as NotificationsFragment
        // Two e-mail notifications on Over Speed in slots 5 and 6, with their descriptions shown.
        for (position in 5..6) runBlocking {
            // Writes straight through the repository, bypassing the screen; runBlocking finishes
            // each write before the next position and before the list is read.
            NotificationRepository.getInstance(activity).updateDeleteNotification(101, VehicleNotificationInfo(position,
                VehicleNotificationAddressInfo(null, "slot$position@example.com", null, null, false), 120, 51, null,
                arrayListOf(VehicleNotificationEventInfo("Over Speed", true)), true))
        }
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Read again on every call, so it follows the row as it is rebound.
        fun description() = rowWith(rows, "slot5@example.com").findViewById<View>(R.id.textViewOverSpeedDescription).visibility
        waitUntil { texts(rows).any { it.contains("slot6@example.com") } }
        assertEquals(View.VISIBLE, description())

        // Delete, NO: the row stays, and its info button hides the descriptions, then shows them again.
        rowWith(rows, "slot5@example.com").findViewById<View>(R.id.btnDelete).performClick()
        // The negative button cancels the delete, so the row must remain.
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        rowWith(rows, "slot5@example.com").findViewById<View>(R.id.btnInformationAction).performClick()
        waitUntil { description() == View.GONE }
        rowWith(rows, "slot5@example.com").findViewById<View>(R.id.btnInformationAction).performClick()
        waitUntil { description() == View.VISIBLE }

        // Select to delete, tap both rows, then the action mode's delete: both slots are free at the server.
        val menu = PopupMenu(activity, rows).menu
        // A PopupMenu supplies a free Menu into which the fragment inflates its options, so an
        // item can be chosen without the toolbar; save uses the same approach.
        list.onCreateOptionsMenu(menu, activity.menuInflater)
        list.onOptionsItemSelected(menu.findItem(R.id.action_select_to_delete))
        // In selection mode a row tap toggles its selection instead of opening it.
        rowWith(rows, "slot5@example.com").performClick()
        rowWith(rows, "slot6@example.com").performClick()
        activity.tapActionModeItem(R.id.select_expense)
        // Both slots must lose their address at the server, and no event may stay on.
        waitUntil { !slot(5).contains("@example.com") && !slot(6).contains("@example.com") }
        assertTrue(slot(5) + slot(6), !(slot(5) + slot(6)).contains("\"value\":true"))
    }

    /**
     * Takes the first VehicleNotificationSettings record containing "vehicleId":101, parses it
     * with Gson and returns the values entry whose position matches, as JSON text. It throws
     * NoSuchElementException when no record or position matches.
     */
    private fun slot(position: Int): String {
        val settings = StandIn.server.records("VehicleNotificationSettings").first { it.contains("\"vehicleId\":101") }
        val json = com.google.gson.JsonParser.parseString(settings).asJsonObject
        return json.getAsJsonArray("values").map { it.asJsonObject }.first { it.get("position").asInt == position }.toString()
    }

    /** Add, from [list]: the edit screen with Over Speed ticked and an e-mail to [email]. */
    private fun addOverSpeedEmail(activity: MainActivity, list: NotificationsFragment, email: String): NotificationEditFragment {
        // The floating button opens NotificationEditFragment for a new set-up.
        list.requireView().findViewById<View>(R.id.floatingActionButton).performClick()
        waitUntil { activity.screen() is NotificationEditFragment && activity.screen()!!.isResumed }
        val edit = activity.screen() as NotificationEditFragment
        // check waits until the Over Speed box is shown, since the event list fills after the
        // screen opens.
        check(edit.requireView(), "Over Speed")
        edit.requireView().findViewById<CheckBox>(R.id.checkBoxEmail).isChecked = true
        edit.requireView().findViewById<EditText>(R.id.editTextEmail).setText(email)
        return edit
    }

    /** Done on [edit], then the disclaimer accepted. */
    private fun save(activity: MainActivity, edit: NotificationEditFragment) {
        val menu = PopupMenu(activity, edit.requireView()).menu
        edit.onCreateOptionsMenu(menu, activity.menuInflater)
        // Selecting the fragment's done item itself triggers the save, which then needs the
        // disclaimer.
        edit.onOptionsItemSelected(menu.findItem(R.id.done))
        acceptDisclaimer(activity)
    }

    /**
     * Robolectric does not start the launched activity, so it is taken off the shadow's
     * started-activity queue, built, and its accept tapped. The result then goes back through
     * receiveResult, which calls MainActivity's onActivityResult.
     */
    private fun acceptDisclaimer(activity: MainActivity) {
        // peekNextStartedActivity waits without consuming; the next line consumes the intent, so a
        // later call sees the next one.
        waitUntil { shadowOf(activity).peekNextStartedActivity()?.component?.className == ActivityNotificationDisclaimer::class.java.name }
        val intent = shadowOf(activity).nextStartedActivity
        val disclaimer = Robolectric.buildActivity(ActivityNotificationDisclaimer::class.java, intent).setup().get()
        disclaimer.findViewById<View>(R.id.disclaimer_accept).performClick()
        // The accept must yield RESULT_OK before that result is passed back.
        assertEquals(Activity.RESULT_OK, shadowOf(disclaimer).resultCode)
        shadowOf(activity).receiveResult(intent, shadowOf(disclaimer).resultCode, shadowOf(disclaimer).resultIntent)
        // Runs the save work started by the result before the caller checks the server.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    private fun check(root: View, label: String) {
        // isShown also needs every ancestor visible, so a box in a hidden section does not count.
        waitUntil { views(root).any { it is CheckBox && it.text.toString() == label && it.isShown } }
        val box = views(root).filterIsInstance<CheckBox>().first { it.text.toString() == label }
        // performClick toggles, so a box that is already ticked would become unticked.
        box.performClick()
    }

    /** Lays the list out tall enough to hold every row (the test screen shows only one). */
    private fun showAll(rows: RecyclerView) {
        // A 50000 px tall exact height makes the RecyclerView bind every row that fits in that
        // height as a child, so childCount covers the whole list.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 50000)
    }

    /**
     * showAll returns Unit; let only puts the layout before the children are read.
     */
    private fun texts(rows: RecyclerView): List<String> = showAll(rows).let { (0 until rows.childCount) }.map { rowText(rows.getChildAt(it)) }

    /**
     * Joins visible TextViews with "|"; EditText and CheckBox are TextViews too, so inline fields
     * and event labels count, while hidden descriptions do not.
     */
    private fun rowText(row: View): String =
        views(row).filterIsInstance<android.widget.TextView>().filter { it.isShown }.joinToString("|") { it.text.toString() }

    /**
     * The first row whose text contains every part; with no such row first throws
     * NoSuchElementException.
     */
    private fun rowWith(rows: RecyclerView, vararg parts: String): View =
        showAll(rows).let { (0 until rows.childCount) }.map { rows.getChildAt(it) }.first { r -> parts.all { rowText(r).contains(it) } }
}
