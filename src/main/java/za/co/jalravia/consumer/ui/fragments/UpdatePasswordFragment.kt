/*
 * Lets a user replace their password, using the username and current password passed in through
 * the fragment arguments. onCreate reads those arguments, onCreateView builds the view model and
 * inflates the layout, and onActivityCreated wires the button, so the fields are set before any
 * click can use them. A click runs canUpdatePassword, then shows a loading dialog and sends a
 * ChangePassword through the view model. The LiveData it returns is observed for the result. On
 * success the password-reset flag is cleared, the app is marked logged in and MainActivity is
 * restarted with the current access token.
 */
package za.co.jalravia.consumer.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.v1.security.users.models.ChangePassword
import za.co.jalravia.consumer.db.repo.ForgotPasswordRepositoryImpl
import za.co.jalravia.consumer.extensions.getValue
import za.co.jalravia.consumer.extensions.isPasswordValid
import za.co.jalravia.consumer.ui.viewModels.ForgotPasswordViewModel
import za.co.jalravia.consumer.ui.viewModels.factory.ForgotPasswordFactory
import za.co.jalravia.consumer.utils.AlertDialogUtil
import za.co.jalravia.util.AccountManagerExtensionUtility
import za.co.jalravia.util.AccountUtil

class UpdatePasswordFragment : BackHandledFragment() {

    /**
     * Created in onCreateView through ForgotPasswordFactory, with a repository built on this
     * fragment's context.
     */
    private var viewModel: ForgotPasswordViewModel? = null
    /**
     * Both values come from the "username" and "currentPassword" argument keys, which newInstance
     * and onCreate must spell the same way.
     */
    private var username: String? = null
    private var currentPassword: String?= null

    companion object {
        /**
         * Stores both strings in a Bundle rather than in constructor parameters, so they are kept
         * when the system recreates the fragment.
         */
        @JvmStatic
        fun newInstance(username: String, currentPassword: String): UpdatePasswordFragment {
            val fragment = UpdatePasswordFragment()
            val args = Bundle()
            args.putString("username", username)
            args.putString("currentPassword", currentPassword)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            username = it.getString("username")
            currentPassword = it.getString("currentPassword")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.i("UpdatePasswordFragment View Created")
        activity?.let { fragmentActivity ->
            viewModel = ViewModelProvider(
                    this,
                    ForgotPasswordFactory(ForgotPasswordRepositoryImpl(requireContext()), fragmentActivity.applicationContext)
            ).get(ForgotPasswordViewModel::class.java)
        }
        return inflater.inflate(R.layout.fragment_update_password, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Button>(R.id.updatedPasswordButton).setOnClickListener {
            // Validation failures have already set an error on the relevant input layout, so
            // nothing else is shown here.
            if (canUpdatePassword()) {
                AlertDialogUtil.showLoadingDialog(activity, getString(R.string.updating_password))
                val changePassword = ChangePassword(currentPassword.toString(), requireView().findViewById<EditText>(R.id.editTextNewPassword).getValue())
                updatePassword(changePassword)
            }
        }
    }

    private fun updatePassword(changePassword: ChangePassword) {
        // Looks up the account that holds a token and hands it to the view model along with the
        // credentials.
        val manager = AccountManagerExtensionUtility.findAccountWithToken(AccountUtil(requireContext()).getAccountManager())

        viewModel?.onChangePassword(requireContext(), username.toString(), changePassword, manager)
                ?.observe(viewLifecycleOwner, Observer {
                    // The loading dialog is hidden on every emission, before the result is
                    // checked, so a failure does not leave it on screen.
                    AlertDialogUtil.hideLoadingDialog()
            // A null emission matches neither true nor false and only hides the dialog.
            when (it) {
                true -> {
                    Toast.makeText(activity, "Password update successful", Toast.LENGTH_SHORT).show()
                    changeSettings(changePassword.newPassword)
                    // The token is read from TrackerApplication after the update succeeds, so
                    // whatever value it holds at that moment is forwarded.
                    startMainActivity(TrackerApplication.currentValidToken.access_token)
                }
                false -> AlertDialogUtil.showMessage("Password Update", "Failed to update password, please try again.", activity)
                else -> Unit
            }
        })
    }

    /**
     * Both branches finish the host activity after starting MainActivity, so Back does not return
     * to this screen. A null token sends the "unauthorised" extra, and any other token marks the
     * user logged in and passes it under "token".
     */
    private fun startMainActivity(token: String? = null) {
        when (token) {
            null -> {
                val intent = Intent(requireContext(), MainActivity::class.java)
                intent.putExtra("unauthorised", "unauthorised")
                startActivity(intent)
                activity?.finish()
            }
            else -> {
                TrackerApplication.setIsLoggedIn(true, activity)
                val intent = Intent(requireContext(), MainActivity::class.java)
                intent.putExtra("token", token)
                startActivity(intent)
                activity?.finish()
            }
        }
    }

    private fun changeSettings(newPassword: String?) {
        TrackerApplication.setPasswordReset(false, activity)
    }

    /**
     * The checks run in order and stop at the first failure, which sets one error message and
     * returns false. For example, new "abc1" with confirm "abc2" passes both empty checks and
     * fails at the match check, so the mismatch error appears on the confirm layout.
     */
    private fun canUpdatePassword(): Boolean {
        when {
            requireView().findViewById<EditText>(R.id.editTextNewPassword).text.isNullOrEmpty() -> {
                requireView().findViewById<TextInputLayout>(R.id.newPasswordInputLayout).error = getString(R.string.empty_field)
                return false
            }
            requireView().findViewById<EditText>(R.id.editTextConfirmPassword).text.isNullOrEmpty() -> {
                requireView().findViewById<TextInputLayout>(R.id.confirmPasswordInputLayout).error = getString(R.string.empty_field)
                return false
            }
            requireView().findViewById<EditText>(R.id.editTextNewPassword).getValue() != requireView().findViewById<EditText>(R.id.editTextConfirmPassword).getValue() -> {
                requireView().findViewById<TextInputLayout>(R.id.confirmPasswordInputLayout).error = getString(R.string.passwords_dont_match)
                return false
            }
            // By this point the two fields are equal, so checking the confirm field is the same as
            // checking the new password against the current one.
            requireView().findViewById<EditText>(R.id.editTextConfirmPassword).getValue() == currentPassword -> {
                requireView().findViewById<TextInputLayout>(R.id.confirmPasswordInputLayout).error = "New Password cannot be the same as old Password."
                return false
            }
            !isPasswordValid(requireView().findViewById(R.id.editTextNewPassword), requireView().findViewById(R.id.newPasswordInputLayout)) && !isPasswordValid(requireView().findViewById(R.id.editTextConfirmPassword), requireView().findViewById(R.id.confirmPasswordInputLayout)) -> {
                return false
            }
            else -> return true
        }
    }

    private fun isPasswordValid(editText: EditText, editTextInputLayout: TextInputLayout): Boolean {
        return when {
            // Here editText.isPasswordValid resolves to the imported EditText extension and not to
            // this method, which takes no receiver. On failure the shared validation message is
            // set on the given layout.
            !editText.isPasswordValid(editText.getValue()) -> {
                editTextInputLayout.error = getString(R.string.password_validation_message)
                false
            }
            else -> true
        }
    }

    override fun onResume() {
        super.onResume()
        // The action bar is set up again on every resume, so it is restored when the user comes
        // back from another screen.
        NavigationDrawerFragment.setActionBarWithBackButtonAndLogo(activity as FragmentActivity)
    }
}
