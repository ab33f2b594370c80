/*
 * Drives a Robolectric MainActivity through sign-in and into one vehicle's drawer screens for the
 * logbook tests. Every helper rests on waitUntil, which runs queued main-looper work between
 * checks, so a click is always followed by a wait rather than an immediate read.
 * signedInMainActivity comes first; openForVehicle then needs Home with the vehicle list bound,
 * and tapActionModeItem needs an action mode already started. views flattens a view tree so the
 * helpers and tests can search by type, id or text.
 */
package za.co.jalravia.consumer.logbook

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.ui.fragments.Login
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile

/** The way into the logbook's screens: signed in, Home, a vehicle card, then the vehicle's drawer item. */
object LogbookScreens {
    /**
     * Polls up to [seconds], idling the main looper between checks so posted fragment
     * transactions, adapter updates and callbacks run. With the default of 10, the deadline is
     * 10000 ms ahead, and the loop ends early once the condition holds.
     */
    fun waitUntil(seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One last idle lets work queued during the final sleep run, so a condition that turns
        // true right at the deadline still passes; otherwise the assert fails the test instead of
        // returning quietly.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out waiting", condition())
    }

    /** MainActivity as SplashActivity starts it with no remembered user, then thandi.main logs in on the Login screen. */
    fun signedInMainActivity(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // The app is pointed at StandIn before the activity is built, because setup() drives it
        // through onCreate to onResume straight away.
        StandIn.pointAppAt(app)
        val intent = Intent(app, MainActivity::class.java).putExtra("unauthorised", "unauthorised")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // With no remembered user the activity lands on Home, and the login form is reached from
        // the drawer.
        waitUntil { activity.screen() is Home }
        activity.findViewById<View>(R.id.login_in_drawer).performClick()
        waitUntil { activity.screen() is Login }
        activity.findViewById<EditText>(R.id.username).setText("thandi.main")
        activity.findViewById<EditText>(R.id.password).setText("Main#2026")
        // Returns right after the login tap without waiting; the caller's next wait, for example
        // openForVehicle waiting for the card on Home, absorbs the sign-in.
        activity.findViewById<View>(R.id.login).performClick()
        return activity
    }

    /**
     * The fragment now in the left container, or null when it holds none.
     */
    fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.container_left)

    /** Taps the vehicle's card on Home, then the drawer item [item] of its profile menu. */
    fun MainActivity.openForVehicle(alias: String, item: String): Fragment {
        // The card is waited for as well as Home, since the vehicle list fills only after loading.
        waitUntil { screen() is Home && card(alias) != null }
        card(alias)!!.performClick()
        waitUntil { screen() is DriverProfile }
        val menu = findViewById<RadioGroup>(R.id.menu_radio_grp)
        // The profile menu's items can appear after the profile screen does, so this waits for a
        // RadioButton whose text equals [item].
        waitUntil { (0 until menu.childCount).any { (menu.getChildAt(it) as? RadioButton)?.text == item } }
        // The current fragment is kept so the wait below can tell the new screen from it by
        // identity.
        val before = screen()
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { (it as? RadioButton)?.text == item }.performClick()
        // Requiring a new, resumed instance means the fragment returned already has its view for
        // requireView.
        waitUntil { screen() !== before && screen()?.isResumed == true }
        return screen()!!
    }

    /** Taps the item [id] of the action mode on screen, e.g. the delete of a multi-select. */
    fun MainActivity.tapActionModeItem(id: Int) {
        // Searches the whole decor view on every call, so the item is found once the action bar
        // has inflated it; it matches by menu item id.
        fun item() = views(window.decorView).firstOrNull { (it as? ActionMenuItemView)?.itemData?.itemId == id }
        waitUntil { item() != null }
        item()!!.performClick()
    }

    /**
     * Pre-order list: the view itself, then each child's subtree in child order; a plain View
     * gives a one-element list.
     */
    fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * Only attached children of the RecyclerView are searched, so a card that has not been bound
     * is not found; null also comes back while the list is not inflated.
     */
    private fun MainActivity.card(alias: String): View? {
        val list = findViewById<RecyclerView>(R.id.vehiclesView) ?: return null
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.label_name)?.text?.toString() == alias }
    }
}
