/*
 * Drives MainActivity through Login under Robolectric, using the shared Screens helpers. One test
 * types a wrong password and then the right one into the form. The other turns biometric log-in
 * on, logs out, and passes the system prompt. Each step waits on the main looper for the screen or
 * dialog it expects. It then checks which screen is shown, the logged-in flag read from
 * TrackerApplication, and the two vehicles Home lists for thandi.main.
 */
package za.co.jalravia.consumer.ui

import android.hardware.biometrics.BiometricManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.type
import za.co.jalravia.consumer.Screens.vehicles
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.ui.fragments.Login

/** Logging in on the Login screen, with the password or with a biometric. */
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    /** A wrong password shows the error, the right one reaches Home with the vehicles. */
    @Test
    fun logInFromTheDrawerReachesHomeWithTheUsersVehicles() {
        val activity = mainActivityLoggedOut().get()
        // A logged-out start lands on Home, so the drawer's log-in entry has to be used to reach
        // Login.
        waitUntil { activity.screen() is Home }

        activity.findViewById<android.view.View>(R.id.login_in_drawer).performClick()
        waitUntil { activity.screen() is Login }

        activity.type(R.id.username, "thandi.main")
        activity.type(R.id.password, "Wrong#2026")
        activity.findViewById<android.view.View>(R.id.login).performClick()
        // The progress dialog shown during the request is also the latest dialog for a while, so
        // the wait skips it and stops only at the error dialog that follows.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog() !is android.app.ProgressDialog }
        assertTrue(activity.screen() is Login)
        assertEquals(false, TrackerApplication.getIsLoggedIn(activity))
        // The error dialog is dismissed so that it does not cover the form for the second attempt.
        ShadowDialog.getLatestDialog().dismiss()

        activity.type(R.id.password, "Main#2026")
        activity.findViewById<android.view.View>(R.id.login).performClick()
        // Success means Home with both of the user's vehicles loaded, not just Home on its own.
        waitUntil { (activity.screen() as? Home)?.let { home -> vehicles(home).size == 2 } == true }
        assertTrue(TrackerApplication.getIsLoggedIn(activity))
        // The registration numbers are sorted, so the order of the list does not matter.
        assertEquals(listOf("CA 123-456", "CY 987-321"), vehicles(activity.screen() as Home).map { it.registrationNumber }.sorted())
    }

    /** With biometric log-in on, the Login screen asks for the biometric; passing it logs in with the stored password. */
    @Test
    fun passingTheBiometricPromptLogsInWithTheStoredPassword() {
        val first = mainActivityLoggedOut().get()
        // The shadow is told a biometric can authenticate; without this the app would not offer
        // the biometric route.
        Shadow.extract<ShadowBiometricManager>(first.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        first.logIn("thandi.main", "Main#2026")
        // Order matters here: first log in so the password is stored, then switch biometric on,
        // then log out.
        TrackerApplication.setIsBiometricEnabled(true, first)
        first.findViewById<android.view.View>(R.id.logout).performClick()

        // A fresh logged-out MainActivity stands for the app's next start.
        val activity = mainActivityLoggedOut().get()
        waitUntil { activity.screen() is Home }
        activity.findViewById<android.view.View>(R.id.login_in_drawer).performClick()
        // Instead of the form, the drawer's log-in entry now raises the biometric prompt, while
        // the Login screen stays behind it.
        waitUntil { ShadowBiometricPrompt.getCurrentPrompt() != null }
        assertEquals(activity.getString(R.string.biometric_title), ShadowBiometricPrompt.getCurrentPrompt()!!.title)
        assertTrue(activity.screen() is Login)

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitUntil { (activity.screen() as? Home)?.let { home -> vehicles(home).size == 2 } == true }
        assertTrue(TrackerApplication.getIsLoggedIn(activity))
    }
}
