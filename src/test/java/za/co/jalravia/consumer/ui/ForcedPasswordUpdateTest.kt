/*
 * Logs in from Home's drawer with an account the server flags for a password change, and checks
 * that the app asks to start UpdatePasswordActivity. Robolectric records started activities
 * without launching them, so the test peeks at the intent and then builds the activity from it
 * itself. After the new password is submitted, it checks that the reset flag is cleared and logs
 * in again through the authentication repository. The token from that login must no longer ask for
 * an update.
 */
package za.co.jalravia.consumer.ui

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.type
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.UpdatePasswordActivity
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.ui.fragments.Login
import za.co.jalravia.consumer.utils.Injector
import za.co.jalravia.util.TokenHelper

/** Pieter.driver must change his password: logging in opens the update screen, which changes it at the server. */
@RunWith(RobolectricTestRunner::class)
class ForcedPasswordUpdateTest {
    @Test
    fun loginWithAPasswordToChangeLeadsToTheUpdateScreen() {
        val main = mainActivityLoggedOut().get()
        waitUntil { main.screen() is Home }
        main.findViewById<View>(R.id.login_in_drawer).performClick()
        waitUntil { main.screen() is Login }
        main.type(R.id.username, "pieter.driver")
        main.type(R.id.password, "Driver#2026")
        main.findViewById<View>(R.id.login).performClick()

        val shadowMain = shadowOf(main)
        // Peeking leaves the intent queued, so nextStartedActivity can consume it below.
        waitUntil { shadowMain.peekNextStartedActivity()?.component?.className == UpdatePasswordActivity::class.java.name }
        // The login has set the application-wide reset flag by the time the update screen is
        // requested.
        assertTrue(TrackerApplication.getPasswordReset())

        val update = Robolectric.buildActivity(UpdatePasswordActivity::class.java, shadowMain.nextStartedActivity).setup().get()
        // The button is awaited so that the fields are in place before anything is typed.
        waitUntil { update.findViewById<View>(R.id.updatedPasswordButton) != null }
        update.type(R.id.editTextNewPassword, "Driver#2027")
        update.type(R.id.editTextConfirmPassword, "Driver#2027")
        update.findViewById<View>(R.id.updatedPasswordButton).performClick()

        waitUntil { shadowOf(update).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
        // The MainActivity intent carries a "token" extra.
        assertTrue(shadowOf(update).nextStartedActivity.hasExtra("token"))
        assertFalse(TrackerApplication.getPasswordReset())
        // Logging in again with the new password shows that the server took the change. The
        // returned token is then checked directly.
        val token = Injector.getAuthenticationRepository(update).login(update, "pieter.driver", "Driver#2027")
        assertEquals(false, TokenHelper.shouldUpdatePassword(token.access_token))
    }
}
