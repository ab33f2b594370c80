package za.co.jalravia.consumer.ui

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

/** J3: Home lists the user's vehicles from the server, and the stored list when the server can no longer be reached. */
@RunWith(RobolectricTestRunner::class)
class HomeVehicleListTest {
    @Test
    fun homeShowsTheServersVehiclesThenTheCachedList() {
        val activity = mainActivityLoggedOut().get()
        activity.logIn("thandi.main", "Main#2026")
        val first = activity.screen() as Home
        val fromServer = vehicles(first).map { it.alias }.sorted()
        assertEquals(listOf("Family Polo", "Work Bakkie"), fromServer)

        StandIn.server.stop()
        activity.drawerItem(activity.getString(R.string.home))
        waitUntil { (activity.screen() as? Home)?.takeIf { it !== first }?.let { vehicles(it).size == 2 } == true }
        assertNotSame(first, activity.screen())
        assertEquals(fromServer, vehicles(activity.screen() as Home).map { it.alias }.sorted())
    }
}
