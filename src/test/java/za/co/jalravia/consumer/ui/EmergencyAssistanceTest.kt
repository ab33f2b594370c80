/*
 * Starts the app at SplashActivity so that the splash's loading runs, then grants the permissions
 * the splash asks for and follows it to MainActivity. After logging in, the assistance bar opens
 * the slider dialog, and slideToTheEnd drags the stolen-vehicle SlideButton with synthetic touch
 * events. The test then checks that the activity started is a dial intent carrying the number put
 * into the server's NotRegistered content.
 */
package za.co.jalravia.consumer.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.SplashActivity
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.utils.SlideButton
import za.co.jalravia.stub.edit

/**
 * The assistance bar on Home opens the slider dialog; sliding the stolen-vehicle slider to its end opens the
 * dialer with the recovery number the server gave. The numbers are loaded by the splash, so the app starts there.
 */
@RunWith(RobolectricTestRunner::class)
class EmergencyAssistanceTest {
    @Test
    fun slidingTheStolenVehicleSliderDialsTheServersRecoveryNumber() {
        // The recovery number is added to NotRegistered's data before the splash runs, since the
        // splash is what loads it.
        StandIn.server.edit("Content", "id", "NotRegistered") {
            it.add("data", JsonParser.parseString("""[{"key":"Emergency Recovery Assistance","value":"0800 765 432"}]"""))
        }
        val app = RuntimeEnvironment.getApplication()
        StandIn.pointAppAt(app)
        // The telephony feature is declared on the shadow package manager before any activity
        // starts.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Robolectric does not answer permission requests by itself. The test waits for the
        // splash's request, grants every permission it names and calls onRequestPermissionsResult
        // directly with all results granted.
        waitUntil { shadowOf(splash).lastRequestedPermission != null }
        val asked = shadowOf(splash).lastRequestedPermission
        shadowOf(app).grantPermissions(*asked.requestedPermissions)
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        waitUntil { splash.isFinishing }
        // MainActivity is built from the very intent the splash started, so whatever extras the
        // splash set carry over.
        val activity = Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        activity.logIn("thandi.main", "Main#2026")

        activity.findViewById<View>(R.id.emergency_bar).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.sb_stolen)?.isShown == true }
        ShadowDialog.getLatestDialog().findViewById<SlideButton>(R.id.sb_stolen).slideToTheEnd()

        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // For a tel: URI the scheme-specific part is the number itself, so it is compared with the
        // server's value as written.
        assertEquals("0800 765 432", dial.data!!.schemeSpecificPart)
    }

    /** A finger put on the thumb, drawn to the far end of the slider and lifted. */
    private fun SlideButton.slideToTheEnd() {
        // All four events share one down time, as events of a single gesture do.
        val time = SystemClock.uptimeMillis()
        val y = height / 2f
        // The finger goes down at the thumb's centre, moves to mid-width, then to the right edge,
        // and lifts there; y stays at half the height.
        listOf(MotionEvent.ACTION_DOWN to thumb.bounds.exactCenterX(), MotionEvent.ACTION_MOVE to width / 2f,
            MotionEvent.ACTION_MOVE to width.toFloat(), MotionEvent.ACTION_UP to width.toFloat())
            .forEach { (action, x) -> dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0)) }
    }
}
