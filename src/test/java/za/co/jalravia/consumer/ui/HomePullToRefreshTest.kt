package za.co.jalravia.consumer.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertFalse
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
import za.co.jalravia.consumer.Screens.pullDown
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
        // Waiting for the seeded address first means the later change can only arrive through the
        // pull, not through the login's own load.
        waitUntil { activity.position("Family Polo")?.startsWith("14 Jacaranda Street") == true }
        StandIn.server.edit("VehicleStatuses", "vehicleId", 101) { it.getAsJsonObject("address").addProperty("addressString", "7 Protea Lane") }

        // pullDown asserts that the layout started refreshing, then ends the spinner's animation
        // so the refresh listener runs.
        activity.findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh).pullDown()
        waitUntil { activity.position("Family Polo")?.startsWith("7 Protea Lane") == true }

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow network info is built disconnected in both its detailed and its plain state,
        // so the app sees no active connection.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The snackbar shows that the app has handled the offline broadcast before the second pull
        // is made.
        waitUntil { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        activity.findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh).pullDown()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.no_network_message) }
        // Offline, the pull must end the refresh itself, or the spinner would stay on.
        assertFalse(activity.findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh).isRefreshing)
    }

    /**
     * Returns null when no attached card has this alias or the card has no position label.
     */
    private fun MainActivity.position(alias: String): String? {
        val list = findViewById<RecyclerView>(R.id.vehiclesView)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.label_name)?.text?.toString() == alias }
            ?.findViewById<TextView>(R.id.label_position_inner)?.text?.toString()
    }
}
