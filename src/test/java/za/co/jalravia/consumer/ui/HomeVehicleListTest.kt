package za.co.jalravia.consumer.ui

import android.os.SystemClock
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.drawerItem
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.vehicles
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile

/**
 * Home lists the user's vehicles from the server, and the stored list when the server can no longer be reached;
 * a tap on a card opens the vehicle's profile.
 */
@RunWith(RobolectricTestRunner::class)
class HomeVehicleListTest {
    @Test
    fun homeShowsTheServersVehiclesThenTheCachedList() {
        val activity = mainActivityLoggedOut().get()
        activity.logIn("thandi.main", "Main#2026")
        // This first Home is kept so the final wait can require a different Home; otherwise the
        // old fragment's list would pass as the cached one.
        val first = activity.screen() as Home
        val fromServer = vehicles(first).map { it.alias }.sorted()
        assertEquals(listOf("Family Polo", "Work Bakkie"), fromServer)

        // The Polo has an RF and a telematics unit: a tap on its card opens its profile.
        val list = first.requireView().findViewById<RecyclerView>(R.id.vehiclesView)
        val polo = vehicles(first).indexOfFirst { it.alias == "Family Polo" }
        // A row's view holder exists only once the list has laid out that position; before then
        // the lookup returns null.
        waitUntil { list.findViewHolderForAdapterPosition(polo) != null }
        val card = list.findViewHolderForAdapterPosition(polo)!!.itemView
        // DOWN and UP at the same point, 50 ms apart and sharing down time t, make one tap rather
        // than a long press.
        val t = SystemClock.uptimeMillis()
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        waitUntil { (activity.screen() as? DriverProfile)?.selectedVehicle?.alias == "Family Polo" }

        // With the server stopped, the next Home can only get its vehicles from the stored list.
        StandIn.server.stop()
        activity.drawerItem(activity.getString(R.string.home))
        // Only a Home other than the first one, showing both vehicles, ends the wait.
        waitUntil { (activity.screen() as? Home)?.takeIf { it !== first }?.let { vehicles(it).size == 2 } == true }
        assertNotSame(first, activity.screen())
        assertEquals(fromServer, vehicles(activity.screen() as Home).map { it.alias }.sorted())
    }
}
