package za.co.jalravia.consumer.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.stub.edit

/** Pulling Home down shows what changed at the server; offline it shows the "no network" toast instead. */
@RunWith(RobolectricTestRunner::class)
class HomePullToRefreshTest {
    @Test
    fun pullToRefreshShowsTheServersChangeOrTheNoNetworkToast() {
        val activity = mainActivityLoggedOut().get()
        activity.logIn("thandi.main", "Main#2026")
        waitUntil { activity.position("Family Polo")?.startsWith("14 Jacaranda Street") == true }
        // The address is changed only after the old one is shown, so the new one can only come
        // from the refresh.
        StandIn.server.edit("VehicleStatuses", "vehicleId", 101) { it.getAsJsonObject("address").addProperty("addressString", "7 Protea Lane") }

        activity.findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh).pullDown()
        waitUntil { activity.position("Family Polo")?.startsWith("7 Protea Lane") == true }

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Reports a disconnected Wi-Fi network as the active one.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        // The broadcast makes the app notice that the connectivity has changed.
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The snackbar shows that the app has registered being offline before the pull.
        waitUntil { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        activity.findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh).pullDown()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.no_network_message) }
        // Offline, the refresh indicator does not stay spinning.
        assertFalse(activity.findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh).isRefreshing)
    }

    /**
     * The card's position text, or null when the card is not laid out.
     */
    private fun MainActivity.position(alias: String): String? {
        val list = findViewById<RecyclerView>(R.id.vehiclesView)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.label_name)?.text?.toString() == alias }
            ?.findViewById<TextView>(R.id.label_position_inner)?.text?.toString()
    }

    /**
     * A finger drawn down the list from its top, far enough for the refresh to start. The layout calls its listener
     * when its spinner's move animation ends (View.onAnimationEnd, which Robolectric's animation runner never calls).
     */
    private fun SwipeRefreshLayout.pullDown() {
        val time = SystemClock.uptimeMillis()
        // Down near the top and drawn to 900 pixels, far past the distance that starts a refresh.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_MOVE to 900f, MotionEvent.ACTION_UP to 900f)
            .forEach { (action, y) -> dispatchTouchEvent(MotionEvent.obtain(time, time, action, width / 2f, y, 0)) }
        // Refreshing confirms the gesture crossed the trigger distance.
        assertTrue(isRefreshing)
        // The spinner is the layout's one child that is not the RecyclerView.
        val spinner = (0 until childCount).map { getChildAt(it) }.first { it !is RecyclerView }
        // onAnimationEnd is protected in View, so it is called through reflection.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    }
}
