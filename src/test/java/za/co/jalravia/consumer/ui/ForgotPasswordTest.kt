/*
 * Walks the forgot-password path from Home's drawer. The Login screen's forgot link opens
 * ForgotPasswordFragment, and the username submitted there requests a pin. SetPasswordFragment
 * then takes the pin and a matching new password. Once the success dialog is dismissed, the app is
 * back on Login, where the new password must reach Home. Each step waits for the next fragment or
 * dialog, because every server call completes asynchronously.
 */
package za.co.jalravia.consumer.ui

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens.logIn
import za.co.jalravia.consumer.Screens.mainActivityLoggedOut
import za.co.jalravia.consumer.Screens.pressDialogButton
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.shownAlertDialog
import za.co.jalravia.consumer.Screens.type
import za.co.jalravia.consumer.Screens.waitUntil
import za.co.jalravia.consumer.ui.fragments.ForgotPasswordFragment
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.ui.fragments.Login
import za.co.jalravia.consumer.ui.fragments.SetPasswordFragment

/** Forgot password asks the server for a pin, the pin sets a new password, and the new password logs in. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    @Test
    fun aPinRequestedFromLoginResetsThePassword() {
        val activity = mainActivityLoggedOut().get()
        waitUntil { activity.screen() is Home }
        activity.findViewById<View>(R.id.login_in_drawer).performClick()
        waitUntil { activity.screen() is Login }

        activity.findViewById<View>(R.id.forgot_password).performClick()
        waitUntil { activity.screen() is ForgotPasswordFragment }
        activity.type(R.id.usernameEditText, "thandi.main")
        activity.findViewById<View>(R.id.submitButton).performClick()
        // The next screen only appears after the server has answered the pin request.
        waitUntil { activity.screen() is SetPasswordFragment }

        // The pin typed here has to be one the server takes for this account, and the new password
        // is entered identically in both fields.
        activity.type(R.id.otpEditText, "482913")
        activity.type(R.id.newPasswordEditText, "Fresh#2027")
        activity.type(R.id.confirmPasswordEditText, "Fresh#2027")
        activity.findViewById<View>(R.id.setPasswordButton).performClick()
        val success = activity.getString(R.string.password_reset_success_message)
        // The wait matches the dialog's message against the app's success string, so an error
        // dialog does not end it.
        waitUntil { (shownAlertDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString() == success }
        // The neutral button is the dialog's only dismissal checked here, and it leads back to
        // Login.
        pressDialogButton(DialogInterface.BUTTON_NEUTRAL)
        waitUntil { activity.screen() is Login }

        activity.type(R.id.username, "thandi.main")
        activity.type(R.id.password, "Fresh#2027")
        activity.findViewById<View>(R.id.login).performClick()
        // Reaching Home shows that the server now takes the new password for this user.
        waitUntil { activity.screen() is Home }
    }
}
