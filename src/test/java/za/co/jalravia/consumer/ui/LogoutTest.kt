/*
 * Logs thandi.main in with remember-me set, then taps logout in the drawer. It checks that no
 * account holds a token, that TrackerApplication has no current token and no logged-in flag, and
 * that remember-me is cleared. It also checks that the activity starts SplashActivity and is
 * finishing.
 */
package za.co.jalravia.consumer.ui

import android.accounts.AccountManager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.SplashActivity
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.util.AccountManagerExtensionUtility

/** Logout in the drawer clears the token and remember-me and restarts the app at the splash. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    @Test
    fun logoutClearsTheSessionAndRestartsAtTheSplash() {
        val activity = mainActivityLoggedOut().get()
        // Remember-me is set after log-in, so the test proves logout clears it rather than it
        // never being set.
        activity.logIn("thandi.main", "Main#2026")
        MyStore.setRememberMe(activity, true)

        activity.findViewById<View>(R.id.logout).performClick()

        // All of these checks run straight after the click, with no wait, so the logout work must
        // be done by the time performClick returns.
        assertNull(AccountManagerExtensionUtility.findAccountWithToken(AccountManager.get(activity)))
        assertNull(TrackerApplication.currentValidToken)
        assertFalse(TrackerApplication.getIsLoggedIn(activity))
        assertFalse(MyStore.getRememberMe(activity))
        // nextStartedActivity is the next intent Robolectric recorded as started by this activity;
        // its component must name SplashActivity.
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(true, activity.isFinishing)
    }
}
