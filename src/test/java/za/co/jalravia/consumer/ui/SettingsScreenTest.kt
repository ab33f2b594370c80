/*
 * Opens Settings from the drawer after logging in as thandi.main. It edits fields or toggles
 * switches, presses Done through the fragment's own menu item, and then checks the result. The
 * first test reads the identity back from the server through the app's own IdentityAPI service.
 * The second checks the biometric flag in TrackerApplication and the switch and Done item on
 * screen.
 */
package za.co.jalravia.consumer.ui

import android.hardware.biometrics.BiometricManager
import android.view.View
import android.widget.EditText
import android.widget.CompoundButton
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.v1.contractManagement.my.identity.IdentityAPI
import za.co.jalravia.consumer.ui.fragments.SettingsFragment

/** Settings opened from the drawer: contact details and GPS display, and the biometric switch. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    /** Settings shows the server's contact details; Done saves an edited e-mail and GPS display to the server. */
    @Test
    fun editedContactDetailsAndGpsDisplayAreSavedToTheServer() {
        val activity = mainActivityLoggedOut().get()
        activity.logIn("thandi.main", "Main#2026")

        val settings = activity.openSettings()
        val email = activity.findViewById<EditText>(R.id.edttxtEmail)
        // The e-mail field fills only once the server's identity arrives, so the test waits for it
        // before reading the number field.
        waitUntil { email.text.toString() == "thandi@example.com" }
        assertEquals("+27821234567", activity.findViewById<EditText>(R.id.edttxtNumber).text.toString())

        email.setText("thandi.new@example.com")
        // Toggling showGps together with the e-mail edit means one Done sends both changes.
        activity.findViewById<CompoundButton>(R.id.showGps).performClick()
        // Done appears only once the fragment has noticed an edit, so selecting it any earlier
        // would do nothing visible.
        waitUntil { settings.menuItem_Done.isVisible }
        settings.onOptionsItemSelected(settings.menuItem_Done)

        // The server is polled until it holds the new e-mail, since saving is asynchronous.
        waitUntil { identity(activity).email == "thandi.new@example.com" }
        // GPS display is stored as a userSettings entry, with key showGPSCoordinates and the
        // string value "true".
        assertTrue(identity(activity).userSettings.any { it.key == "showGPSCoordinates" && it.value == "true" })
    }

    /** With a biometric enrolled, the switch turned on and Done keep biometric log-in on. */
    @Test
    fun biometricSwitchTurnsBiometricLogInOn() {
        // This is set on the application's BiometricManager before the activity exists, so
        // Settings sees a biometric as available from the start.
        Shadow.extract<ShadowBiometricManager>(RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val activity = mainActivityLoggedOut().get()
        activity.logIn("thandi.main", "Main#2026")
        val settings = activity.openSettings()
        val switch = activity.findViewById<CompoundButton>(R.id.biometricSwitch)
        // The switch is waited on until shown, because it appears only after Settings finds a
        // biometric available.
        waitUntil { switch.isShown }
        assertFalse(switch.isChecked)

        switch.performClick()
        // This is checked without waiting: a click on the switch alone must make Done visible at
        // once.
        assertTrue(settings.menuItem_Done.isVisible)
        settings.onOptionsItemSelected(settings.menuItem_Done)
        // After Done, the flag is set, Done is hidden again, and the switch stays on; all of this
        // holds synchronously.
        assertTrue(TrackerApplication.getIsBiometricSet(activity))
        assertFalse(settings.menuItem_Done.isVisible)
        assertTrue(switch.isChecked)
    }

    /**
     * Opens Settings through the drawer's radio button and returns the fragment once it is the
     * current screen.
     */
    private fun MainActivity.openSettings(): SettingsFragment {
        findViewById<View>(R.id.settingsRadioButton).performClick()
        waitUntil { screen() is SettingsFragment }
        return screen() as SettingsFragment
    }

    /**
     * Blocks on the suspend call and asks for the identity with its userSettings; a null response
     * throws.
     */
    private fun identity(activity: android.content.Context) = runBlocking {
        ConnectAPIHelper.getInstance(activity).createConnectService(IdentityAPI::class.java).getIdentity("userSettings")!!
    }
}
