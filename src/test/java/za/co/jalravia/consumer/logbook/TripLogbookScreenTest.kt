package za.co.jalravia.consumer.logbook

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.HeaderViewListAdapter
import android.widget.PopupMenu
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens
import za.co.jalravia.consumer.Screens.pressDialogButton
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTrip
import za.co.jalravia.consumer.logbook.LogbookScreens.openForVehicle
import za.co.jalravia.consumer.logbook.LogbookScreens.screen
import za.co.jalravia.consumer.logbook.LogbookScreens.signedInMainActivity
import za.co.jalravia.consumer.logbook.LogbookScreens.waitUntil
import za.co.jalravia.consumer.db.repo.VehicleTripsRepository
import za.co.jalravia.consumer.ui.fragments.CustomSwitchFrame
import za.co.jalravia.consumer.ui.fragments.TripLogBookFragment
import za.co.jalravia.consumer.ui.fragments.TripLogEditDetailFragment

/**
 * The trip logbook newest trip first, 20 at a time with the next page added at the end of the list, a
 * trip marked private from its row, and a trip's names, note and classification edited (or the edit discarded).
 */
@RunWith(RobolectricTestRunner::class)
class TripLogbookScreenTest {
    @Test
    fun logbookPagesOnToTheEndAndARowSwitchMarksATripPrivate() {
        // Work Bakkie has 31 trips: a first page of 20, then the next 11 when the list is scrolled to its end.
        val activity = signedInMainActivity()
        val list = (activity.openForVehicle("Work Bakkie", activity.getString(R.string.trip_logbook)) as TripLogBookFragment)
            .requireView().findViewById<StickyListHeadersListView>(R.id.trips_list)
        // The three newest ids come before 9528 down to 9501, so 3 + 28 = 31 trips. take(20) is
        // the first page: 9009, 9008, 9007, then 9528 down to 9512.
        val newestFirst = listOf(9009L, 9008L, 9007L) + (9528L downTo 9501L)
        // The adapter is set only once the first page arrives, so it is checked for null before
        // its count is read.
        waitUntil { list.adapter != null && list.adapter.count == 20 }
        assertEquals(newestFirst.take(20), ids(list))

        // A fling far longer than the list reaches its end, and reaching the end loads the next
        // page.
        list.wrappedList.fling(100_000)
        Screens.waitUntil { list.adapter.count == 31 }
        assertEquals(newestFirst, ids(list))

        // The newest trip (9009) is a business trip; its switch moves it to private at the server.
        val row = list.adapter.getView(0, null, list.wrappedList)
        val switch = row.findViewById<CustomSwitchFrame>(R.id.business_or_private)
        // False is the business side for this trip.
        assertEquals(false, switch.isLeft)
        switch.getChildAt(0).performClick()  // the inflated switch face takes the taps
        // The change is read back through the repository, not from the row, so the assertion only
        // holds once the server has it.
        waitUntil { serverTrip(activity, 102, 9009)?.isPrivateTrip == true }
    }

    @Test
    fun afterATripEditScrollingToTheEndAgainAddsNoTripTwice() {
        val activity = signedInMainActivity()
        var list = (activity.openForVehicle("Work Bakkie", activity.getString(R.string.trip_logbook)) as TripLogBookFragment)
            .requireView().findViewById<StickyListHeadersListView>(R.id.trips_list)
        waitUntil { list.adapter != null && list.adapter.count == 20 }
        list.wrappedList.fling(100_000)
        Screens.waitUntil { list.adapter.count == 31 }

        // Open the oldest trip, discard, and back on the reloaded logbook scroll to its end once more.
        editTrip(activity, 9501)
        activity.onBackPressed()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil { activity.screen() is TripLogBookFragment && activity.screen()!!.isResumed }
        // The logbook's view is built anew on return, so the list is looked up again. The old
        // reference would point at a view no longer shown.
        list = activity.screen()!!.requireView().findViewById(R.id.trips_list)
        // The footer is the last entry of the HeaderViewListAdapter that wraps the list. It is
        // visible only while a page is loading.
        val footer = (list.wrappedList.adapter as HeaderViewListAdapter).let { it.getView(it.count - 1, null, list.wrappedList) }
        // Waits for the reloaded list with all 31 trips and no load running, so a later GONE can
        // only mean a new load has ended.
        waitUntil { list.adapter?.count == 31 && footer.visibility == View.GONE }
        list.wrappedList.fling(100_000)
        var loading = false
        // The flag latches once the footer has been seen visible. The wait then ends only after a
        // load has started and finished, not on the GONE state before it starts.
        Screens.waitUntil { loading = loading || footer.visibility == View.VISIBLE; loading && footer.visibility == View.GONE }
        // A trip added twice would make the distinct list shorter than the list itself.
        assertEquals(ids(list).distinct(), ids(list))
    }

    @Test
    fun aTripsNamesNoteAndClassificationAreSavedAndAnEditCanBeDiscarded() {
        val activity = signedInMainActivity()
        activity.openForVehicle("Family Polo", activity.getString(R.string.trip_logbook))
        // Trip 9003, a business trip without names or a note: both saves (names, then note and private) run.
        val edit = editTrip(activity, 9003)
        edit.requireView().findViewById<EditText>(R.id.trip_log_detail_edit_from_user_defined_name).setText("Home")
        edit.requireView().findViewById<EditText>(R.id.trip_log_detail_edit_to_user_defined_name).setText("Client site")
        edit.requireView().findViewById<EditText>(R.id.trip_log_detail_edit_note).setText("Quarterly review")
        edit.requireView().findViewById<CustomSwitchFrame>(R.id.switch_private_business).getChildAt(0).performClick()
        // A throwaway PopupMenu supplies a Menu for the screen to inflate its options into, so
        // Done can be selected without a toolbar.
        val menu = PopupMenu(activity, edit.requireView()).menu
        edit.onCreateOptionsMenu(menu, activity.menuInflater)
        edit.onOptionsItemSelected(menu.findItem(R.id.done))
        // The note and the end name go in separate saves. Waiting on both keeps the trip from
        // being read between them.
        waitUntil { serverTrip(activity, 101, 9003)?.let { it.tripNote == "Quarterly review" && it.endNamedTripLocation == "Client site" } == true }
        val saved = serverTrip(activity, 101, 9003)!!
        assertEquals(listOf("Home", "Client site", true), listOf(saved.startNamedTripLocation, saved.endNamedTripLocation, saved.isPrivateTrip))
        // Back on the logbook, not a screen further back.
        waitUntil { activity.screen() is TripLogBookFragment && activity.screen()!!.isResumed }

        // A changed note, then back: the discard prompt, and Discard leaves the trip as it was at the server.
        editTrip(activity, 9003).requireView().findViewById<EditText>(R.id.trip_log_detail_edit_note).setText("Not kept")
        activity.onBackPressed()
        pressDialogButton(DialogInterface.BUTTON_POSITIVE)
        waitUntil { activity.screen() is TripLogBookFragment && activity.screen()!!.isResumed }
        assertEquals("Quarterly review", serverTrip(activity, 101, 9003)!!.tripNote)
    }

    /**
     * Ids of the adapter's rows in their order. Every item is cast to VehicleTrip, so the adapter
     * must hold only trips.
     */
    private fun ids(list: StickyListHeadersListView) = (0 until list.adapter.count).map { (list.adapter.getItem(it) as VehicleTrip).id }

    /** Taps the trip's row in the logbook on screen and waits for its edit screen. */
    private fun editTrip(activity: MainActivity, id: Long): TripLogEditDetailFragment {
        val list = activity.screen()!!.requireView().findViewById<StickyListHeadersListView>(R.id.trips_list)
        waitUntil { list.adapter != null && ids(list).contains(id) }
        // Clicks through the wrapped ListView with the trip's adapter index and id, as a tap on
        // its row would.
        list.wrappedList.performItemClick(null, ids(list).indexOf(id), id)
        waitUntil { activity.screen() is TripLogEditDetailFragment && activity.screen()!!.isResumed }
        return activity.screen() as TripLogEditDetailFragment
    }

    private fun serverTrip(activity: android.content.Context, vehicle: Long, id: Long) = runBlocking {
        // Null when success() gives no list or the trip is not among the fetched ones.
        VehicleTripsRepository.getInstance(activity).fetchVehicleTrips(vehicle, 40, 0).success()?.firstOrNull { it.id == id }
    }
}
