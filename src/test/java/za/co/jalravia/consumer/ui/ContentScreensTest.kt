package za.co.jalravia.consumer.ui

import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.drawerItem
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.ui.fragments.AboutFragment
import za.co.jalravia.consumer.ui.fragments.ContactTrackerFragment
import za.co.jalravia.consumer.ui.fragments.DynamicProductExpandedListFragment
import za.co.jalravia.consumer.ui.fragments.Home

/** J23-J25: About Us, Contact Us and Tracker Products show the server's content, opened from the drawer. */
@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {
    @Test
    fun aboutContactAndProductsShowTheServersContent() {
        val activity = mainActivityLoggedOut().get()
        waitUntil { activity.screen() is Home }

        activity.findViewById<View>(R.id.help).performClick()
        waitUntil { activity.screen() is AboutFragment }
        waitUntil { activity.findViewById<TextView>(R.id.about_header_text).text.toString() == "About us" }
        assertTrue(activity.findViewById<TextView>(R.id.about_text).text.toString().contains("tracked and recovered vehicles"))

        activity.findViewById<View>(R.id.contact_tracker_radio_button).performClick()
        waitUntil { activity.screen() is ContactTrackerFragment }
        waitUntil { activity.findViewById<TextView>(R.id.textViewCallCenterNumber).text.contains("0860 111 222") }
        assertTrue(activity.findViewById<TextView>(R.id.textViewEmergencyNumber).text.contains("0800 333 444"))

        activity.drawerItem(activity.getString(R.string.home))
        waitUntil { activity.screen() is Home }
        activity.drawerItem(activity.getString(R.string.tracker_products))
        waitUntil { activity.screen() is DynamicProductExpandedListFragment }
        val products = activity.findViewById<ExpandableListView>(R.id.product_list)
        waitUntil { products.expandableListAdapter?.groupCount == 2 }
        val adapter = products.expandableListAdapter
        assertEquals(listOf(2, 1), (0 until adapter.groupCount).map { adapter.getChildrenCount(it) })
    }
}
