package za.co.jalravia.consumer.ui

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.pressDialogButton
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.shownAlertDialog
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.ui.fragments.Login
import za.co.jalravia.consumer.ui.fragments.SettingsFragment
import za.co.jalravia.repo.AuthTokenRepository
import za.co.jalravia.stub.records

/**
 * Done in Settings when the server no longer accepts the session shows the session-expired dialog; OK opens
 * Login, and nothing changed at the server. A class of its own: the app's API helper keeps the context (and so the
 * account and token) of the first test run in its JVM.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsSessionExpiredTest {
    @Test
    fun savingWithAnExpiredSessionLeadsToLogin() {
        val activity = mainActivityLoggedOut().get()
        activity.logIn("thandi.main", "Main#2026")
        activity.findViewById<View>(R.id.settingsRadioButton).performClick()
        waitUntil { activity.screen() is SettingsFragment }
        val settings = activity.screen() as SettingsFragment
        val email = activity.findViewById<EditText>(R.id.edttxtEmail)
        // Waits for the loaded e-mail, so the snapshot and the edit both come after the load.
        waitUntil { email.text.isNotEmpty() }
        val identityBefore = StandIn.server.records("Identity")

        // The session ends at the server: the app's token (once Home's refresh of it is stored) is revoked.
        waitUntil { TrackerApplication.currentValidToken?.access_token == AuthTokenRepository().getCurrentTokenFromAccountWithToken(activity)?.access_token }
        // Revokes exactly the token the app will send with Done.
        val revoke = FormBody.Builder().add("token", TrackerApplication.currentValidToken!!.access_token).build()
        // This is a plain client outside the app's own; the response is closed to release the
        // connection.
        OkHttpClient().newCall(Request.Builder().url(StandIn.server.baseUrl + "connect/revocation").post(revoke).build()).execute().close()
        email.setText("thandi.expired@example.com")
        waitUntil { settings.menuItem_Done.isVisible }
        settings.onOptionsItemSelected(settings.menuItem_Done)

        // The dialog is matched by its message, so no other dialog satisfies the wait.
        waitUntil { shownAlertDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString() == activity.getString(R.string.session_expired_message) }
        // The dialog's OK is its neutral button.
        pressDialogButton(DialogInterface.BUTTON_NEUTRAL)
        waitUntil { activity.screen() is Login }
        // Identical records show the edited e-mail never reached the server.
        assertEquals(identityBefore, StandIn.server.records("Identity"))
    }
}
