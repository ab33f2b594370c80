package za.co.jalravia.consumer

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.ui.fragments.Login

/** Starting the app's screens in tests and waiting for their coroutine work. */
object Screens {
    /** Idles the main looper until [condition] holds, for up to [seconds]. */
    fun waitUntil(seconds: Int = 10, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out waiting", condition())
    }

    /** MainActivity as SplashActivity starts it for a user who is not logged in. */
    fun mainActivityLoggedOut(): ActivityController<MainActivity> {
        StandIn.pointAppAt(RuntimeEnvironment.getApplication())
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra("unauthorised", "unauthorised")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /** Logs in from the Login screen, opened from the drawer, and waits for Home with the user's vehicles. */
    fun MainActivity.logIn(username: String, password: String) {
        waitUntil { screen() is Home }
        findViewById<View>(R.id.login_in_drawer).performClick()
        waitUntil { screen() is Login }
        type(R.id.username, username)
        type(R.id.password, password)
        findViewById<View>(R.id.login).performClick()
        waitUntil { (screen() as? Home)?.let { vehicles(it).isNotEmpty() } == true }
    }

    fun vehicles(home: Home) = (0 until home.vehiclesAdapter.itemCount).mapNotNull { home.vehiclesAdapter.getItem(it) }

    /** Taps the drawer menu entry whose label starts with [label]. */
    fun MainActivity.drawerItem(label: String) {
        val menu = findViewById<android.widget.RadioGroup>(R.id.menu_radio_grp)
        waitUntil { (0 until menu.childCount).any { (menu.getChildAt(it) as? android.widget.RadioButton)?.text?.startsWith(label) == true } }
        (0 until menu.childCount).map { menu.getChildAt(it) }
            .first { (it as? android.widget.RadioButton)?.text?.startsWith(label) == true }.performClick()
    }

    /** Presses the button of the dialog shown last (an AppCompat or a framework AlertDialog). */
    fun pressDialogButton(which: Int) {
        when (val dialog = shownAlertDialog()) {
            is androidx.appcompat.app.AlertDialog -> dialog.getButton(which).performClick()
            is android.app.AlertDialog -> dialog.getButton(which).performClick()
            else -> throw AssertionError("no alert dialog: $dialog")
        }
    }

    /** The last shown alert dialog still on screen, if any. */
    fun shownAlertDialog(): android.app.Dialog? = org.robolectric.shadows.ShadowDialog.getShownDialogs()
        .lastOrNull { it.isShowing && (it is androidx.appcompat.app.AlertDialog || it is android.app.AlertDialog) }

    fun MainActivity.screen(): Fragment? = supportFragmentManager.findFragmentById(R.id.container_left)

    fun android.app.Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * A finger drawn down the layout's list from its top, far enough for the refresh to start. The layout calls its listener
     * when its spinner's move animation ends (View.onAnimationEnd, which Robolectric's animation runner never calls).
     */
    fun SwipeRefreshLayout.pullDown() {
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f)
            .forEach { (action, y) -> dispatchTouchEvent(MotionEvent.obtain(time, time, action, width / 2f, y, 0)) }
        assertTrue(isRefreshing)
        val spinner = (0 until childCount).map { getChildAt(it) }.first { it.javaClass.simpleName == "CircleImageView" }
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }
}
