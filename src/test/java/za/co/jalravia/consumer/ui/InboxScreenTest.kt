package za.co.jalravia.consumer.ui

import android.widget.RadioButton
import android.widget.RadioGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.TrackerApplication

/**
 * J12: after login Home stores the server's inbox counts and the drawer, opened from the action bar, shows
 * "Inbox (3)". Opening the inbox itself is not tested here: its title bar relayouts on every layout pass
 * (NavigationDrawerFragment.setupActionBarWithBackButtonAndText), which never lets Robolectric's main looper idle.
 */
@RunWith(RobolectricTestRunner::class)
class InboxScreenTest {
    @Test
    fun theDrawerShowsTheUnreadInboxCount() {
        val activity = mainActivityLoggedOut().get()
        activity.logIn("thandi.main", "Main#2026")
        waitUntil { TrackerApplication.getInboxUnread() == "3" }
        assertEquals("5", MyStore.getLocalMemory(activity, "inbox_total_messages"))

        shadowOf(activity).clickMenuItem(R.id.action_drawer)
        val menu = activity.findViewById<RadioGroup>(R.id.menu_radio_grp)
        val labels = (0 until menu.childCount).mapNotNull { (menu.getChildAt(it) as? RadioButton)?.text?.toString() }
        assertEquals(true, labels.contains(activity.getString(R.string.inbox) + " (3)"))
    }
}
