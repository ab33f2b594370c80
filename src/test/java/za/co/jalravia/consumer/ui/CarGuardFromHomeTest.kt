package za.co.jalravia.consumer.ui

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.drawerItem
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.shownAlertDialog
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.TrackerApplication
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.db.repo.VehicleStatusRepository

/**
 * J7: Car Guard off and on from a Home card. Family Polo has its ignition off and a Car Guard notification, so the
 * switch deactivates and activates it at the server; Work Bakkie has no Car Guard notification, so its card offers
 * to set one up instead of a switch, and once it has one, switching on while it drives is refused.
 */
@RunWith(RobolectricTestRunner::class)
class CarGuardFromHomeTest {
    @Test
    fun carGuardSwitchOnAHomeCardFollowsItsRules() {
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
