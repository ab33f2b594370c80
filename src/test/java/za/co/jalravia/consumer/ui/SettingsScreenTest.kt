package za.co.jalravia.consumer.ui

import android.view.View
import android.widget.EditText
import android.widget.CompoundButton
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.v1.contractManagement.my.identity.IdentityAPI
import za.co.jalravia.consumer.ui.fragments.SettingsFragment

/** J20: Settings opened from the drawer shows the server's contact details; Done saves an edited e-mail and GPS display to the server. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @Test
    fun editedContactDetailsAndGpsDisplayAreSavedToTheServer() {
        val activity = mainActivityLoggedOut().get()
        activity.logIn("thandi.main", "Main#2026")

        activity.findViewById<View>(R.id.settingsRadioButton).performClick()
        waitUntil { activity.screen() is SettingsFragment }
        val email = activity.findViewById<EditText>(R.id.edttxtEmail)
        waitUntil { email.text.toString() == "thandi@example.com" }
        assertEquals("+27821234567", activity.findViewById<EditText>(R.id.edttxtNumber).text.toString())

        val settings = activity.screen() as SettingsFragment
        email.setText("thandi.new@example.com")
        activity.findViewById<CompoundButton>(R.id.showGps).performClick()
        waitUntil { settings.menuItem_Done.isVisible }
        settings.onOptionsItemSelected(settings.menuItem_Done)

        waitUntil { identity(activity).email == "thandi.new@example.com" }
        assertTrue(identity(activity).userSettings.any { it.key == "showGPSCoordinates" && it.value == "true" })
    }

    private fun identity(activity: android.content.Context) = runBlocking {
        ConnectAPIHelper.getInstance(activity).createConnectService(IdentityAPI::class.java).getIdentity("userSettings")!!
    }
}
