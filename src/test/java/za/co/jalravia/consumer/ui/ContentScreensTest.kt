/*
 * Checks that the content screens show text and product groups loaded from the server, driving
 * MainActivity under Robolectric through the help button, the drawer and product rows. Each test
 * builds a fresh activity with mainActivityLoggedOut and waits on screen() for the expected
 * fragment. Content arrives asynchronously, so it then polls views with waitUntil before
 * asserting. The two detail tests share tapConnect, which first adds a description to the server's
 * ProductConnect content so the detail text can be compared with DETAIL. The tablet case uses
 * large-land qualifiers, where the detail lands inside the list fragment instead of replacing it.
 */
package za.co.jalravia.consumer.ui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.TextView
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.drawerItem
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.db.repo.DynamicContentRepository
import za.co.jalravia.consumer.ui.fragments.AboutFragment
import za.co.jalravia.consumer.ui.fragments.ContactTrackerFragment
import za.co.jalravia.consumer.ui.fragments.DynamicProductExpandedListFragment
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.ui.fragments.ProductDetailFragment
import za.co.jalravia.stub.edit

/** About Us, Contact Us, Tracker Products and a product's detail show the server's content. */
@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {
    /** About Us, Contact Us and Tracker Products, opened from the drawer. */
    @Test
    fun aboutContactAndProductsShowTheServersContent() {
        // No login happens here, so About, Contact and the product list are all reached logged
        // out.
        val activity = mainActivityLoggedOut().get()
        waitUntil { activity.screen() is Home }

        activity.findViewById<View>(R.id.help).performClick()
        waitUntil { activity.screen() is AboutFragment }
        // The header is awaited before the body is asserted, because the fragment is on screen
        // before its text has loaded.
        waitUntil { activity.findViewById<TextView>(R.id.about_header_text).text.toString() == "About us" }
        assertTrue(activity.findViewById<TextView>(R.id.about_text).text.toString().contains("tracked and recovered vehicles"))

        // Contact is opened through a radio button looked up in the activity once About is
        // showing.
        activity.findViewById<View>(R.id.contact_tracker_radio_button).performClick()
        waitUntil { activity.screen() is ContactTrackerFragment }
        waitUntil { activity.findViewById<TextView>(R.id.textViewCallCenterNumber).text.contains("0860 111 222") }
        assertTrue(activity.findViewById<TextView>(R.id.textViewEmergencyNumber).text.contains("0800 333 444"))

        // Going back to Home first means Tracker Products is opened from the drawer as a fresh
        // navigation.
        activity.drawerItem(activity.getString(R.string.home))
        waitUntil { activity.screen() is Home }
        activity.drawerItem(activity.getString(R.string.tracker_products))
        waitUntil { activity.screen() is DynamicProductExpandedListFragment }
        val products = activity.findViewById<ExpandableListView>(R.id.product_list)
        // Until the content has loaded the adapter may be null or have no groups, so the count is
        // polled rather than read once.
        waitUntil { products.expandableListAdapter?.groupCount == 2 }
        val adapter = products.expandableListAdapter
        // These are the per-group child counts in group order: two products in the first group and
        // one in the second.
        assertEquals(listOf(2, 1), (0 until adapter.groupCount).map { adapter.getChildrenCount(it) })
    }

    /** Tracker Products shown again after the app was in the background while its content was refreshed. */
    @Test
    fun productsListKeepsItsTwoGroupsWhenShownAgainAfterAContentRefresh() {
        // The controller is kept so that the activity's lifecycle can be driven below.
        val app = mainActivityLoggedOut()
        val activity = app.get()
        activity.logIn("thandi.main", "Main#2026")
        activity.drawerItem(activity.getString(R.string.tracker_products))
        waitUntil { activity.screen() is DynamicProductExpandedListFragment }
        waitUntil { activity.findViewById<ExpandableListView>(R.id.product_list).expandableListAdapter?.groupCount == 2 }

        // While the activity is stopped, the content is refreshed straight through the repository.
        // The list is then shown again on start and resume.
        app.pause().stop()
        runBlocking { DynamicContentRepository.getInstance(activity).fetchAllDynamicContent() }
        app.start().resume()
        val products = activity.findViewById<ExpandableListView>(R.id.product_list)
        // Polling for at least two groups lets the wait end even if groups were added twice; the
        // exact count is checked after.
        waitUntil { (products.expandableListAdapter?.groupCount ?: 0) >= 2 }
        // The sleep and the idle main looper let any late background result post and apply. A
        // duplicated group list would then show before the assert.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, products.expandableListAdapter.groupCount)
    }

    /** On a phone, a tapped product opens its detail full screen. */
    @Test
    fun productDetailOpensFullScreenOnAPhone() {
        val activity = tapConnect().get()
        waitUntil { activity.screen() is ProductDetailFragment }
        // The server's value contains a bold tag, and the shown text is expected to be DETAIL, the
        // same words with the markup dropped.
        assertEquals(DETAIL, activity.findViewById<TextView>(R.id.product_detail_description).text.toString())
    }

    /** On a tablet (two panes), a tapped product shows its detail beside the list. */
    @Test
    @Config(qualifiers = "large-land")
    fun productDetailShowsBesideTheListOnATablet() {
        val app = tapConnect()
        try {
            val list = app.get().screen() as DynamicProductExpandedListFragment
            val pane = list.requireView().findViewById<ViewGroup>(R.id.container_left)
            waitUntil { pane.findViewById<TextView>(R.id.product_detail_description)?.text?.toString() == DETAIL }
            // The identity check shows that the list fragment is still the current screen, so the
            // detail did not replace it.
            assertTrue(app.get().screen() === list)
        } finally {
            app.pause().stop().destroy() // the list keeps the selected product (for every later list) until it is destroyed
        }
    }

    /** Logs in, opens Tracker Products from the drawer and taps Connect, given a description at the server. */
    private fun tapConnect(): ActivityController<MainActivity> {
        // The description entry is appended to the ProductConnect data array before the activity
        // starts, so the content the app loads includes it.
        StandIn.server.edit("Content", "id", "ProductConnect") {
            it.getAsJsonArray("data").add(JsonParser.parseString("""{"key":"description","value":"Live tracking, <b>trips</b> and Car Guard."}"""))
        }
        val app = mainActivityLoggedOut()
        val activity = app.get()
        activity.logIn("thandi.main", "Main#2026")
        activity.drawerItem(activity.getString(R.string.tracker_products))
        waitUntil { activity.screen() is DynamicProductExpandedListFragment }
        val products = activity.findViewById<ExpandableListView>(R.id.product_list)
        // The visible rows are scanned again on each call, because the list's children change as
        // the content loads. The Connect row is found by its product_name text.
        fun connect() = (0 until products.childCount).map { products.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.product_name)?.text?.toString() == "Connect" }
        waitUntil { connect() != null }
        connect()!!.performClick()
        return app
    }

    private companion object {
        /**
         * DETAIL is the description edited in by tapConnect with its bold tags removed.
         */
        const val DETAIL = "Live tracking, trips and Car Guard."
    }
}
