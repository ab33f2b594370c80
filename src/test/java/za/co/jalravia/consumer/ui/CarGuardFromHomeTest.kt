package za.co.jalravia.consumer.ui

import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.drawerItem
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.pressDialogButton
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.shownAlertDialog
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.TrackerApplication
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.api.helpers.CarGuardStateSyncHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.db.repo.VehicleStatusRepository
import za.co.jalravia.consumer.ui.fragments.notification.NotificationEditFragment
import za.co.jalravia.consumer.ui.viewHolders.HomeItemViewHolder
import za.co.jalravia.stub.edit

/** Car Guard from the Home cards: its switch, its set-up footer and its triggered alert. */
@RunWith(RobolectricTestRunner::class)
class CarGuardFromHomeTest {
    /**
     * Each case starts as the app does, before the Car Guard notifications are known, so a card shows its switch only
     * once this login's load has checked them, and a later change at the server cannot race that load.
     */
    @Before
    fun carGuardNotificationsNotYetLoaded() {
        CarGuardStateSyncHelper.hasReceivedVehiclesWithCarGuardNotificationsResponse = false
    }

    /**
     * Car Guard off and on from a Home card. Family Polo has its ignition off and a Car Guard notification, so the
     * switch deactivates and activates it at the server; Work Bakkie has no Car Guard notification, so its card offers
     * to set one up instead of a switch, and once it has one, switching on while it drives is refused.
     */
    @Test
    fun carGuardSwitchOnAHomeCardFollowsItsRules() {
        StandIn.server.edit("VehicleStatuses", "vehicleId", 101) { it.addProperty("carGuardStatus", "activated") }
        val activity = mainActivityLoggedOut().get()
        activity.logIn("thandi.main", "Main#2026")

        waitUntil { activity.card("Family Polo")?.switch()?.visibility == View.VISIBLE }
        assertEquals(true, activity.card("Family Polo")!!.switch().isChecked)

        activity.card("Family Polo")!!.switch().performClick()
        waitUntil { serverState(activity, 101) == "deactivated" }

        waitUntil { activity.card("Family Polo")!!.switch().visibility == View.VISIBLE }
        activity.card("Family Polo")!!.switch().performClick()
        waitUntil { serverState(activity, 101) == "activated" }

        val bakkie = activity.card("Work Bakkie")!!
        assertEquals(View.VISIBLE, bakkie.findViewById<View>(R.id.setupCarGuard).visibility)
        assertEquals(View.GONE, bakkie.switch().visibility)

        // With a Car Guard notification the Bakkie gets a switch, but it is driving: switching on is refused.
        addCarGuardNotification(102)
        activity.drawerItem(activity.getString(R.string.home))
        waitUntil { activity.card("Work Bakkie")?.switch()?.visibility == View.VISIBLE }
        activity.card("Work Bakkie")!!.switch().performClick()
        waitUntil { (shownAlertDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() ==
            "Switch your ignition off in order to activate Car Guard" }
        assertEquals(false, activity.card("Work Bakkie")!!.switch().isChecked)
        assertEquals("deactivated", serverState(activity, 102))
    }

    /** A Car Guard change whose notification check fails at the server puts the switch back and says so. */
    @Test
    fun carGuardSwitchComesBackWithAMessageWhenTheNotificationCheckFails() {
        StandIn.server.edit("VehicleStatuses", "vehicleId", 101) { it.addProperty("carGuardStatus", "activated") }
        val activity = mainActivityLoggedOut().get()
        activity.logIn("thandi.main", "Main#2026")
        waitUntil { activity.card("Family Polo")?.switch()?.visibility == View.VISIBLE }

        // The server no longer finds the Polo's notification settings.
        StandIn.server.edit("VehicleNotificationSettings", "vehicleId", 101) { it.addProperty("vehicleId", 0) }
        try {
            activity.card("Family Polo")!!.switch().performClick()
            waitUntil { (shownAlertDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() ==
                "Could not deactivate Car Guard" }
            waitUntil { activity.card("Family Polo")!!.switch().let { it.visibility == View.VISIBLE && it.isChecked } }
            assertEquals("activated", serverState(activity, 101))
        } finally {
            StandIn.server.edit("VehicleNotificationSettings", "vehicleId", 0) { it.addProperty("vehicleId", 101) }
        }
    }

    /** An activation whose vehicle status request fails says so instead of staying on its spinner. */
    @Test
    fun carGuardActivationComesBackOffWithAMessageWhenTheStatusRequestFails() {
        val activity = mainActivityLoggedOut().get()
        activity.logIn("thandi.main", "Main#2026")
        waitUntil { activity.card("Family Polo")?.switch()?.visibility == View.VISIBLE }
        val polo = activity.findViewById<RecyclerView>(R.id.vehiclesView).findContainingViewHolder(activity.card("Family Polo")!!) as HomeItemViewHolder

        // The server no longer finds the Polo's status.
        StandIn.server.edit("VehicleStatuses", "vehicleId", 101) { it.addProperty("vehicleId", 0) }
        try {
            polo.setCarGuardViewStatePending_On()
            polo.checkVehicleStatus(true, 101)
            waitUntil { (shownAlertDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() ==
                "Could not activate Car Guard" }
        } finally {
            StandIn.server.edit("VehicleStatuses", "vehicleId", 0) { it.addProperty("vehicleId", 101) }
        }
    }

    /** The set-up footer of a card whose vehicle has no Car Guard notification opens the editor adding one for that vehicle. */
    @Test
    fun carGuardFooterOpensTheNotificationEditorForItsVehicle() {
        StandIn.server.edit("VehicleNotificationSettings", "vehicleId", 102) { settings ->
            settings.getAsJsonArray("values").forEach { slot -> slot.asJsonObject.getAsJsonArray("events").forEach { it.asJsonObject.addProperty("value", false) } }
        }
        val activity = mainActivityLoggedOut().get()
        activity.logIn("thandi.main", "Main#2026")
        waitUntil { activity.card("Work Bakkie")?.findViewById<View>(R.id.setupCarGuard)?.visibility == View.VISIBLE }

        activity.card("Work Bakkie")!!.findViewById<View>(R.id.driver_layout_footer).performClick()
        waitUntil { (activity.screen() as? NotificationEditFragment)?.isResumed == true }
        val editor = activity.screen() as NotificationEditFragment
        assertEquals(102L, editor.selectedVehicle?.id)
        waitUntil { editor.requireView().findViewById<CheckBox>(R.id.checkBoxCarGuard).isShown }
    }

    /** A triggered Car Guard raises its alert on Home; Deactivate turns it off at the server and on the card. */
    @Test
    fun triggeredCarGuardAlertDeactivatesIt() {
        StandIn.server.edit("VehicleStatuses", "vehicleId", 101) { it.addProperty("carGuardStatus", "triggered") }
        val activity = mainActivityLoggedOut().get()
        activity.logIn("thandi.main", "Main#2026")

        val message = activity.getString(R.string.dialog_car_guard_info, "CA 123-456")
        waitUntil { (shownAlertDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }
        pressDialogButton(DialogInterface.BUTTON_NEGATIVE)
        waitUntil { serverState(activity, 101) == "deactivated" }
        waitUntil { activity.card("Family Polo")!!.switch().let { it.visibility == View.VISIBLE && !it.isChecked } }
    }

    /** Test setup at the stand-in: turns the Car Guard event on in the vehicle's first notification slot. */
    private fun addCarGuardNotification(vehicleId: Int) {
        val body = """{"description":"Car Guard","to":{"smartAppId":"tracker-consumer","deviceUid":"device-0001","voice":false},""" +
            """"events":[{"name":"Car Guard","value":true}],"showInfo":true}"""
        val request = Request.Builder()
            .url(StandIn.server.baseUrl + "v1/tracking/my/VehicleNotificationSettings($vehicleId)/Notifications(1)")
            .header("Authorization", "Bearer " + TrackerApplication.currentValidToken!!.access_token)
            .put(RequestBody.create(MediaType.parse("application/json"), body)).build()
        OkHttpClient().newCall(request).execute().use { assertEquals(204, it.code()) }
    }

    private fun MainActivity.card(alias: String): View? {
        val list = findViewById<RecyclerView>(R.id.vehiclesView)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.label_name)?.text?.toString() == alias }
    }

    private fun View.switch() = findViewById<Switch>(R.id.custom_switch_car_guard)

    private fun serverState(activity: MainActivity, vehicleId: Long) = runBlocking {
        (VehicleStatusRepository.getInstance(activity).getVehicleStatusForVehicle(vehicleId) as? Resource.Success)?.value?.carGuardStatus
    }
}
