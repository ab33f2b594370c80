/*
 * Starts MainActivity logged out, then makes the ConnectivityManager shadow report a disconnected
 * Wi-Fi network. It broadcasts the connectivity change and waits until some TextView in the window
 * shows the no-internet message.
 */
package za.co.jalravia.consumer.ui

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.ui.fragments.Home

/** Losing the network shows the indefinite "no internet" notice (ConnectivityReceiver registered by MainActivity). */
@RunWith(RobolectricTestRunner::class)
class OfflineNoticeTest {
    @Test
    fun losingTheNetworkShowsTheNoInternetNotice() {
        val activity = mainActivityLoggedOut().get()
        waitUntil { activity.screen() is Home }

        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Arguments in order: detailed state, network type, subtype 0, isAvailable true, state.
        // Both states are DISCONNECTED, so the active network reads as not connected.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        // Only the broadcast makes the app's receiver look at the new network info; setting the
        // shadow alone changes nothing on screen.
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))

        val message = activity.getString(R.string.no_internet_message)
        // The whole decor view is searched, because the notice is not inside any one fragment's
        // layout.
        waitUntil { texts(activity.window.decorView).contains(message) }
    }

    /**
     * Walks the view tree depth first and collects each TextView's text; Buttons and EditTexts
     * count as TextViews, and any other leaf view adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
