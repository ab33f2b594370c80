package za.co.jalravia.consumer.area3

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.area3.Area3Screens.openForVehicle
import za.co.jalravia.consumer.area3.Area3Screens.signedInMainActivity
import za.co.jalravia.consumer.area3.Area3Screens.waitUntil
import za.co.jalravia.consumer.db.repo.VehicleTripsRepository
import za.co.jalravia.consumer.ui.fragments.CustomSwitchFrame
import za.co.jalravia.consumer.ui.fragments.TripLogBookFragment

/** J1, J2: the trip logbook of Family Polo, newest trip first, and marking a trip private from its row. */
@RunWith(RobolectricTestRunner::class)
class TripLogbookScreenTest {
    @Test
    fun logbookListsTheTripsNewestFirstAndARowSwitchMarksATripPrivate() {
        val activity = signedInMainActivity()
        val logbook = activity.openForVehicle("Family Polo", activity.getString(R.string.trip_logbook)) as TripLogBookFragment
        val list = logbook.requireView().findViewById<StickyListHeadersListView>(R.id.trips_list)
        waitUntil { list.adapter != null && list.adapter.count == 6 }
        val ids = (0 until 6).map { (list.adapter.getItem(it) as za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTrip).id }
        assertEquals(listOf(9006L, 9005L, 9004L, 9003L, 9002L, 9001L), ids)

        // The newest trip (9006) is a business trip; its switch moves it to private at the server.
        val row = list.adapter.getView(0, null, list.wrappedList)
        val switch = row.findViewById<CustomSwitchFrame>(R.id.business_or_private)
        assertEquals(false, switch.isLeft)
        switch.getChildAt(0).performClick()  // the inflated switch face takes the taps
        waitUntil { serverTrip(activity, 9006)?.isPrivateTrip == true }
    }

    private fun serverTrip(activity: android.content.Context, id: Long) = runBlocking {
        VehicleTripsRepository.getInstance(activity).fetchVehicleTrips(101, 20, 0).success()?.firstOrNull { it.id == id }
    }
}
