package za.co.jalravia.consumer.ui

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.db.repo.VehicleStatusRepository

/**
 * J7: Car Guard off and on from a Home card. Family Polo has its ignition off and a Car Guard notification, so the
 * switch deactivates and activates it at the server; Work Bakkie has no Car Guard notification, so its card offers
 * to set one up instead of a switch.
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
