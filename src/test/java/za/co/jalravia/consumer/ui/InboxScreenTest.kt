package za.co.jalravia.consumer.ui

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.emilsjolander.stickylistheaders.StickyListHeadersListView
import se.emilsjolander.stickylistheaders.WrapperView
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.drawerItem
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.models.InboxMessage
import za.co.jalravia.consumer.ui.fragments.InboxFragment
import za.co.jalravia.stub.records

/**
 * The inbox with the drawer's count: the drawer shows "Inbox (n)" with the server's unread count; the inbox opens
 * and settles (no layout pass pending once idle) with all messages and no "load more"; a tapped unread message
 * opens and is read at the server; a read and an unread message marked read together, then unread, are so both
 * on screen (bold = unread) and at the server.
 */
@RunWith(RobolectricTestRunner::class)
class InboxScreenTest {
    @Test
    fun inboxOpensAMessageAndMarksASelectionReadThenUnread() {
        val activity = mainActivityLoggedOut().get()
        activity.logIn("thandi.main", "Main#2026")
        val atStart = serverRead()
        // The drawer label is built from the app's unread count, so it must equal the server's
        // count before the item is picked by its text.
        waitUntil { TrackerApplication.getInboxUnread() == atStart.count { !it.value }.toString() }
        shadowOf(activity).clickMenuItem(R.id.action_drawer)
        // The label carries the count, for example 3 unread gives "Inbox (3)".
        activity.drawerItem(activity.getString(R.string.inbox) + " (${atStart.count { !it.value }})")
        waitUntil { (activity.screen() as? InboxFragment)?.view?.let { list(activity).adapter?.count } == atStart.size }
        // Waits until no layout pass is pending, so the load-more visibility read next is the
        // settled one.
        waitUntil { !activity.window.decorView.isLayoutRequested }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.inbox_load_more).visibility)

        // This is the newest unread message, which is a row the list shows.
        val opened = atStart.keys.first { !atStart.getValue(it) }
        // Positions are looked up by id each time, because the row order comes from the app.
        list(activity).wrappedList.performItemClick(null, position(activity, opened), 0)
        waitUntil { serverRead().getValue(opened) }
        assertEquals(message(activity, opened).displayMessage, activity.findViewById<TextView>(R.id.inbox_detail_title).text.toString())
        activity.findViewById<View>(R.id.done_button).performClick()

        // This needs at least one read message and two unread ones at the start, because the
        // opened one is now read.
        val pair = listOf(atStart.keys.first { atStart.getValue(it) }, atStart.keys.first { it != opened && !atStart.getValue(it) })
        // The first pass expects both messages read, the second both unread; the same two are
        // selected each time.
        for ((button, read) in listOf(R.id.inbox_mark_read to true, R.id.inbox_mark_unread to false)) {
            val rows = list(activity).wrappedList
            // A long click on the first row starts the selection, and a plain click on the second
            // adds to it.
            rows.onItemLongClickListener.onItemLongClick(rows, null, position(activity, pair[0]), 0)
            rows.performItemClick(null, position(activity, pair[1]), 0)
            activity.findViewById<View>(button).performClick()
            // The rows are waited on first; the server is checked once both show the expected
            // state.
            waitUntil { pair.all { shownRead(activity, message(activity, it).displayMessage!!) == read } }
            assertEquals(pair.map { read }, pair.map { serverRead().getValue(it) })
        }
    }

    /** Message id to read, newest first (as listed, so the rows picked are on screen), as the server holds thandi.main's. */
    private fun serverRead() = StandIn.server.records("InboxMessages").map { JsonParser.parseString(it).asJsonObject }
        .filter { it.get("_user").asString == "1001" }.sortedByDescending { it.get("sendDateTime").asString }
        .associate { it.get("id").asInt to it.get("isRead").asBoolean }

    private fun list(activity: MainActivity) = activity.findViewById<StickyListHeadersListView>(R.id.inbox_list)

    /**
     * Fails with NoSuchElementException if no listed message has this id.
     */
    private fun position(activity: MainActivity, id: Int) =
        (0 until list(activity).adapter.count).first { (list(activity).adapter.getItem(it) as InboxMessage).id == id }

    /**
     * The title comes from the adapter, so it is the text the row shows, not the server record's.
     */
    private fun message(activity: MainActivity, id: Int) = list(activity).adapter.getItem(position(activity, id)) as InboxMessage

    /** Whether the row on screen with this title shows read (not bold). */
    private fun shownRead(activity: MainActivity, title: String) = (0 until list(activity).wrappedList.childCount)
        .map { (list(activity).wrappedList.getChildAt(it) as WrapperView).item.findViewById<TextView>(R.id.text) }
        .single { it.text.toString() == title }.let { it.typeface?.style != Typeface.BOLD && !it.paint.isFakeBoldText }
}
