/*
 * Lets a user finish a forgotten-password reset by entering a one-time PIN sent to them, a new
 * password and a confirmation of that password. onCreate reads the username and a JSON-encoded
 * delivery preference from the fragment arguments. onCreateView builds the
 * ForgotPasswordViewModel, and onActivityCreated wires the click listeners and shows the notice
 * that a PIN was sent. Setting a password runs local field checks before asking the view model for
 * the change, and resending asks it for a new PIN. Both answers arrive as LiveData observed on the
 * view's lifecycle, and every message goes through the delayed showAlertDialog.
 */
package za.co.jalravia.consumer.ui.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import timber.log.Timber
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.v1.security.users.models.SecurityPin
import za.co.jalravia.consumer.api.v1.security.users.models.UserPinDeliveryPreference
import za.co.jalravia.consumer.db.repo.ForgotPasswordRepositoryImpl
import za.co.jalravia.consumer.db.repo.contract.ForgotPasswordRepository
import za.co.jalravia.consumer.extensions.confirmPassword
import za.co.jalravia.consumer.extensions.getValue
import za.co.jalravia.consumer.extensions.isPasswordValid
import za.co.jalravia.consumer.ui.viewModels.ForgotPasswordViewModel
import za.co.jalravia.consumer.ui.viewModels.factory.ForgotPasswordFactory
import za.co.jalravia.consumer.utils.AlertDialogHelper
import za.co.jalravia.consumer.utils.DialogButtonTypeEnum
import za.co.jalravia.consumer.utils.DialogClickListener
import za.co.jalravia.consumer.utils.GsonUtil

class SetPasswordFragment : BackHandledFragment() {
    private var viewModel: ForgotPasswordViewModel? = null
    val TAG = SetPasswordFragment::class.java.simpleName

    private var user: String? = null
    private var preference: UserPinDeliveryPreference? = null
    /**
     * These getters call requireView() and findViewById on every access, so they throw if read
     * before onCreateView returns or after the view is destroyed; that is why listeners are only
     * attached from onActivityCreated.
     */
    private val setPasswordButton get() = requireView().findViewById<View>(R.id.setPasswordButton)
    private val resendOTPTextView get() = requireView().findViewById<View>(R.id.resendOTPTextView)
    private val otpEditText get() = requireView().findViewById<EditText>(R.id.otpEditText)
    private val newPasswordEditText get() = requireView().findViewById<EditText>(R.id.newPasswordEditText)
    private val confirmPasswordEditText get() = requireView().findViewById<EditText>(R.id.confirmPasswordEditText)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When no arguments were set, user and preference stay null and the opening PIN notice in
        // onActivityCreated is not shown.
        arguments?.let {
            user = it.getString("username")
            val prefString = it.getString("userPinDeliveryPreference")
            preference = GsonUtil.fromJson(prefString, UserPinDeliveryPreference::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setActionBarWithBackButtonAndLogo()

        val repository: ForgotPasswordRepository = ForgotPasswordRepositoryImpl(requireContext())
        // The factory receives the repository built just above plus the application context;
        // because the provider is scoped to this fragment, the same view model instance is
        // returned across configuration changes.
        viewModel = ViewModelProvider(this, ForgotPasswordFactory(repository, activity?.applicationContext))
            .get(ForgotPasswordViewModel::class.java)

        return inflater.inflate(R.layout.fragment_set_password, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupViewListeners()

        // The message depends on sendEmail: true selects the email wording, false the SMS wording.
        preference?.let {
            showAlertDialog(getString(R.string.otp_dialog_title), getString(if (it.sendEmail) R.string.otp_dialog_email_message else R.string.otp_dialog_sms_message))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any selected menu item, including the action bar back arrow, triggers back navigation
        // before the default handling runs.
        activity?.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    private fun setupViewListeners() {
        setPasswordButton.setOnClickListener {
            if (canChangePassword()) {
                // SecurityPin pairs the typed PIN with the new password; the confirmation field is
                // used only for validation and is never sent.
                val pin = SecurityPin(otpEditText.getValue(), newPasswordEditText.getValue())
                changePasswordWithPin(pin)
            }
        }

        resendOTPTextView.setOnClickListener {
            // Each tap calls onRequestOTP again and observes the LiveData it returns; only a
            // result of exactly true shows the PIN-sent notice again, while false or null show
            // nothing.
            viewModel?.onRequestOTP(user!!, preference!!)?.observe(viewLifecycleOwner, Observer { result ->
                if (result == true) {
                    preference?.let {
                        showAlertDialog(getString(R.string.otp_dialog_title), getString(if (it.sendEmail) R.string.otp_dialog_email_message else R.string.otp_dialog_sms_message))
                    }
                }
            })
        }
    }

    private fun changePasswordWithPin(securityPin: SecurityPin) {
        // A null value is ignored. True shows the success dialog, whose OK button replaces this
        // screen with Login. False shows the failure dialog and logs an error.
        viewModel?.onChangePasswordWithPin(user.toString(), securityPin)?.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                if (it) {
                    showAlertDialog("OTP", getString(R.string.password_reset_success_message)) {
                        NavigationDrawerFragment.showNewScreen(Login(), activity, true)
                    }
                } else {
                    showAlertDialog("OTP", getString(R.string.password_reset_failed_message))
                    Timber.e("Failed to reset password")
                }
            }
        })
    }

    private fun canChangePassword(): Boolean {
        // Checks run in order and stop at the first failure, so only one field is flagged at a
        // time. For example, with an empty PIN and mismatched passwords, only the PIN field gets
        // an error. Empty-field checks come first, so the password rule and the match check only
        // ever see non-empty text.
        when {
            otpEditText.getValue().isEmpty() -> {
                otpEditText.error = getString(R.string.empty_field)
                return false
            }
            newPasswordEditText.getValue().isEmpty() -> {
                newPasswordEditText.error = getString(R.string.empty_field)
                return false
            }
            confirmPasswordEditText.getValue().isEmpty() -> {
                confirmPasswordEditText.error = getString(R.string.empty_field)
                return false
            }
            !newPasswordEditText.isPasswordValid(newPasswordEditText.getValue()) -> {
                newPasswordEditText.error = getString(R.string.password_validation_message)
                return false
            }
            // Only an explicit false from confirmPassword blocks the change here.
            confirmPasswordEditText.confirmPassword(newPasswordEditText) == false -> {
                confirmPasswordEditText.error = getString(R.string.passwords_dont_match)
                return false
            }
        }

        return true
    }

    // Shows a single-button dialog after a short delay; the callback runs when the button is pressed.
    private fun showAlertDialog(title: String, message: String, callback: (() -> Unit)? = null) {
        // The dialog is posted 500 ms later on a Handler, and is skipped if the fragment has been
        // detached in the meantime.
        Handler().postDelayed({
            val ctx = context ?: return@postDelayed
            AlertDialogHelper.getAlertDialogBuilder(
                ctx,
                title,
                message,
                true,
                0,
                DialogClickListener(
                    DialogButtonTypeEnum.NEUTRAL,
                    "OK",
                    DialogInterface.OnClickListener{ _, _ -> callback?.invoke() }
                )
            ).create().show()
        }, 500)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment SetPasswordFragment.
         */
        @JvmStatic
        fun newInstance(user: String, preference: String): SetPasswordFragment {
            // The preference argument must already be the JSON string that onCreate parses with
            // GsonUtil, and both keys must match the ones onCreate reads.
            val fragment = SetPasswordFragment()
            val args = Bundle()
            args.putString("username", user)
            args.putString("userPinDeliveryPreference", preference)
            fragment.arguments = args
            return fragment
        }
    }
}
