/*
 * Runs the sign-in screen. Credentials come either from the form or, after a biometric check, from
 * a stored device account, and both go to LoginViewModel.executeLogin. Results arrive through two
 * LiveData streams observed in onCreateView: authDataState chooses between the unauthorised
 * dialog, an error dialog, a retry, or the post-login steps, and apiResponseStates either opens
 * Home or shows a network error. All paths share one progress dialog and one alert dialog field,
 * and the remember-me switch is written back to MyStore on each toggle, after authentication and
 * before leaving for Home.
 */
package za.co.jalravia.consumer.ui.fragments

import android.accounts.Account
import android.accounts.AccountManager
import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import timber.log.Timber

import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.exceptions.LoginException
import za.co.jalravia.consumer.messages.TrackerFirebaseMessagingService
import za.co.jalravia.consumer.model.AuthDataState
import za.co.jalravia.consumer.ui.BaseActivity
import za.co.jalravia.consumer.ui.viewModels.LoginViewModel
import za.co.jalravia.consumer.utils.AlertDialogHelper
import za.co.jalravia.consumer.utils.DeviceUtils
import za.co.jalravia.consumer.utils.DialogButtonTypeEnum
import za.co.jalravia.consumer.utils.DialogClickListener
import za.co.jalravia.consumer.utils.Injector
import za.co.jalravia.consumer.utils.RedirectUtil
import za.co.jalravia.util.EncryptionHelper
import za.co.jalravia.util.TokenHelper

/**
 * The nullable view fields stay null until onCreateView binds them, so attemptLogin returns early
 * if it is called before the view exists.
 */
class Login : BackHandledFragment() {
    private var username: AppCompatEditText? = null
    private var usernameInputLayout: TextInputLayout? = null
    private var password: AppCompatEditText? = null
    private var passwordInputLayout: TextInputLayout? = null
    private var rememberCustom: CustomSwitchFrame? = null
    private var progressDialog: ProgressDialog? = null
    private lateinit var mRootView: View
    private var dialog: AlertDialog? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var crashlytics: FirebaseCrashlytics

    private var initSwitch = false

    private lateinit var accountManager: AccountManager

    private lateinit var mLoginViewModel: LoginViewModel
    /**
     * These hold the credentials taken from the stored account during a biometric login; the typed
     * path reads the EditTexts directly instead.
     */
    private var usernameText: String = ""
    private var passwordText: String = ""

    companion object {
        private var TAG: String = javaClass.name
        /**
         * This lives in the companion, so the last value outlives any single Login instance;
         * checkIfNeedPasswordReset recomputes it from each new token.
         */
        private var needPasswordReset = false
        /**
         * Other code may set this flag; revokeToken clears it before calling the repository, so it
         * reads false even when revocation throws.
         */
        var shouldRevokeToken = false

        /** Revokes the stored token at the server; blocking, so it runs off the main thread. */
        fun revokeToken() {
            shouldRevokeToken = false
            try {
                Injector.getAuthenticationRepository(TrackerApplication.INSTANCE).revokeToken(TrackerApplication.INSTANCE)
            } catch (e: Exception) {
                // Any failure is only logged, and the caller sees no exception.
                Timber.e(e)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The options menu is turned off and the navigation drawer stays locked closed while this
        // screen is shown.
        setHasOptionsMenu(false)
        requireActivity().invalidateOptionsMenu()
        NavigationDrawerFragment.mDrawerLayout?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        crashlytics = FirebaseCrashlytics.getInstance()
        firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())

        // This must be set before showBiometricPrompt runs below, because the prompt reads the
        // stored accounts from it.
        accountManager = AccountManager.get(context)

        // The prompt appears only when biometrics are enabled for the app and both flags from
        // checkForBiometrics are true; a null pair counts as not available.
        if (TrackerApplication.getIsBiometricSet(activity)) {
            val canUseBiometrics: Pair<Boolean, Boolean>? = baseActivity?.checkForBiometrics(context)
            if (canUseBiometrics?.first == true && canUseBiometrics?.second == true) {
                showBiometricPrompt()
            }
        }
    }

    /**
     * The cast is done on each access and throws ClassCastException if the host activity is not a
     * BaseActivity.
     */
    private val baseActivity: BaseActivity
        get() = activity as BaseActivity

    /**
     * This skips the spinner while an alert is visible. It is also a no-op before onCreateView
     * creates progressDialog.
     */
    private fun showAuthenticatingProgressDialog() {
        if (dialog != null && dialog!!.isShowing) {
            return
        }

        if (activity != null && !requireActivity().isFinishing) {
            if (progressDialog != null) {
                if (!progressDialog!!.isShowing) {
                    progressDialog!!.setCanceledOnTouchOutside(false)
                    progressDialog!!.show()
                }
            }
        }
    }

    private fun hideAuthenticatingProgressDialog() {
        if (activity != null && !requireActivity().isFinishing) {
            if (progressDialog != null) {
                if (progressDialog!!.isShowing) progressDialog!!.dismiss()
            }
        }
    }

    private fun dismissDialog() {
        if (dialog != null) {
            if (dialog!!.isShowing) dialog!!.dismiss()
        }
    }

    internal fun safeDismissAllPopups() {
        hideAuthenticatingProgressDialog()
        dismissDialog()
    }

    /**
     * The spinner is hidden first, so the alert replaces it rather than stacking on top. Nothing
     * happens if the activity is gone or finishing.
     */
    private fun safeShowDialog() {
        if (activity != null && !requireActivity().isFinishing) {
            hideAuthenticatingProgressDialog()
            dialog?.show()
        }
    }

    /**
     * If an alert is already visible, error() throws IllegalStateException, so this path stops
     * instead of replacing the open dialog.
     */
    internal fun showAccountUnauthorised() {
        if (dialog != null && dialog!!.isShowing) {
            error("Waiting for user interaction")
        }

        if (activity != null) {
            dialog = AlertDialogHelper.getAlertDialogBuilder(
                requireActivity(),
                null,
                requireActivity().resources.getString(R.string.account_unauthorised),
                false,
                0,
                DialogClickListener(
                    DialogButtonTypeEnum.NEUTRAL,
                    context?.resources?.getString(R.string.ok_btn) ?: "OK",
                    null
                )
            ).create()
            safeShowDialog()
        }
    }

    private fun showErrorDialog(titleID: Int, messageId: Int) {
        if (activity != null) {
            val title = requireActivity().resources.getString(titleID)
            val message = requireActivity().resources.getString(messageId)
            showErrorDialog(title, message)
        }
    }

    /**
     * This overwrites the single dialog field. Any earlier alert loses its reference, so
     * dismissDialog and onDestroy can only close the newest one. Unlike the unauthorised dialog,
     * this one is cancelable.
     */
    private fun showErrorDialog(title: String, message: String?) {
        if (activity != null) {
            dialog = AlertDialogHelper.getAlertDialogBuilder(
                requireActivity(),
                title,
                message,
                true,
                R.drawable.ic_error_black_36dp,
                DialogClickListener(DialogButtonTypeEnum.NEUTRAL, "OK", null)
            ).create()
            safeShowDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mRootView = inflater.inflate(R.layout.login, container, false)
        // The ViewModel is scoped to this fragment, so it survives configuration changes but not
        // removal of the fragment.
        mLoginViewModel =
            ViewModelProvider(this).get<LoginViewModel>(LoginViewModel::class.java)

        // Both observers are tied to viewLifecycleOwner, so they stop receiving updates once the
        // view is destroyed.
        mLoginViewModel.authDataState.observe(viewLifecycleOwner, Observer<AuthDataState> { result ->
            if (result != null) {
                if (result.state == AuthDataState.State.AUTHENTICATED) {
                    // If the app cannot use the token, only the unauthorised dialog is shown, and
                    // none of the post-login steps below run.
                    val canUseApplicationGivenBearerTokenString = TokenHelper.canUseApplicationGivenBearerTokenString(result.accessToken)
                    if (!canUseApplicationGivenBearerTokenString) {
                        showAccountUnauthorised()
                    } else {
                        // The password-reset check comes first. Even if it redirects, device
                        // registration and the account calls still run in the same pass.
                        checkIfNeedPasswordReset(requireContext(), result.accessToken)

                        mLoginViewModel.onRegisterDevice(DeviceUtils.getDeviceDetails())
                        mLoginViewModel.executeAllAccountCalls()

                        TrackerApplication.setIsLoggedIn(true, requireActivity())
                        // This saves the current text of the username field, which
                        // prePopulateUsernameFromPreviousValidUser reads back on the next visit.
                        TrackerApplication.setPreviousValidUsername(requireContext(), username?.text.toString())
                        MyStore.setHasLoggedInOnce(requireContext(), true)

                        TrackerFirebaseMessagingService.registerFCMDeviceToken(requireContext()) { pushDevice ->
                            mLoginViewModel.onRegisterPushDevice(pushDevice)
                        }
                    }
                } else if (result.state == AuthDataState.State.ERROR) {
                    // A LoginException triggers attemptLogin, which resends whatever the form
                    // fields hold. If a field is empty, it only marks that field and stops.
                    if (result.exception is LoginException) {
                        attemptLogin()
                    } else {
                        val message: String? = result.exception?.message
                        // A non-empty exception message is shown with an empty title, and the
                        // logged-in flag is cleared. Otherwise a generic network error is shown,
                        // and the flag is left as it was.
                        if (!message.isNullOrEmpty()) {
                            safeDismissAllPopups()
                            TrackerApplication.setIsLoggedIn(false, requireActivity())
                            showErrorDialog("", result.exception?.message)
                        } else {
                            showErrorDialog(R.string.login_error_title, R.string.network_error_message)
                        }
                    }
                }
            }
        })

        mLoginViewModel.apiResponseStates.observe(viewLifecycleOwner, Observer { value ->
            if (value == true) {
                displayHome()
            } else {
                if (dialog != null && dialog!!.isShowing) dialog!!.dismiss()
                showErrorDialog(
                    R.string.login_error_title,
                    R.string.network_error_message
                )
            }
        })

        // Popups from an earlier view are dismissed before progressDialog is replaced, because the
        // old instance would otherwise be lost while still showing.
        safeDismissAllPopups()
        progressDialog = ProgressDialog(activity)
        progressDialog!!.setMessage("Authenticating")
        progressDialog!!.isIndeterminate = true

        username = mRootView.findViewById(R.id.username)
        password = mRootView.findViewById(R.id.password)

        usernameInputLayout = mRootView.findViewById(R.id.usernameInputLayout)
        passwordInputLayout = mRootView.findViewById(R.id.passwordInputLayout)
        val forgotPassword = mRootView.findViewById<TextView>(R.id.forgot_password)

        rememberCustom = mRootView.findViewById(R.id.remember_custom)
        // Left means Yes, and the switch starts from the stored remember-me value.
        val remember = MyStore.getRememberMe(requireContext())
        rememberCustom?.let {
            it.setStyleToYellow()
            it.setTextLeft("Yes")
            it.setTextRight("No")
            it.setSwitchToLeft(remember)
            // Each toggle is written to MyStore right away, not only when login succeeds.
            it.setOnSwitchListener(object : CustomSwitchFrame.IOnSwitchListener {
                override fun onSwitch(isLeft: Boolean) {
                    if (isLeft) {
                        MyStore.setRememberMe(requireContext(), true)
                    } else {
                        MyStore.setRememberMe(requireContext(), false)
                        initSwitch = true
                    }
                }
            })
        }

        val login = mRootView.findViewById<Button>(R.id.login)

        // Show and hide password
        val showPassword = mRootView.findViewById<ImageView>(R.id.show_password)
        // The password field was bound just above; the click toggles its visibility.
        showPassword.setOnClickListener { showHidePassword(password!!) }

        forgotPassword.setOnClickListener { forgotPassword() }

        login.setOnClickListener { attemptLogin() }

        // The cast to FragmentActivity throws if the fragment is not attached to one.
        NavigationDrawerFragment.setActionBarForLogin(activity as FragmentActivity)

        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView, so the username field already exists when it is filled.
        prePopulateUsernameFromPreviousValidUser()
    }

    private fun prePopulateUsernameFromPreviousValidUser() {
        val previousUserName = TrackerApplication.getPreviousValidUsername(requireContext())
        // A null or blank stored name leaves the field as the layout set it.
        if (!previousUserName.isNullOrBlank()) {
            username?.setText(previousUserName)
        }
    }

    /**
     * The reset flag is read from the access token and stored for the app. The switch position is
     * saved before any redirect to the reset screen, so the choice is kept even when the user
     * leaves here.
     */
    internal fun checkIfNeedPasswordReset(context: Context?, accessToken: String?) {
        needPasswordReset = TokenHelper.shouldUpdatePassword(accessToken)
        TrackerApplication.setPasswordReset(needPasswordReset, activity)
        rememberCustom?.let {
            val isLeft = it.isLeft
            MyStore.setRememberMe(requireContext(), isLeft)
        }
        if (needPasswordReset) {
            RedirectUtil.redirectToPasswordReset()
        }
    }

    /**
     * Validation stops at the first empty field, username first. An empty password is therefore
     * not flagged until a username is entered.
     */
    internal fun attemptLogin() {
        if (username == null || password == null) return
        if (username!!.text.toString().isEmpty()) {
            usernameInputLayout!!.error = getString(R.string.empty_field)
            return
        }
        if (password!!.text.toString().isEmpty()) {
            passwordInputLayout!!.error = getString(R.string.empty_field)
            return
        }
        showAuthenticatingProgressDialog()
        // The Crashlytics user id is set to the typed username before the request, whether or not
        // login later succeeds.
        crashlytics.setUserId(username!!.text.toString())
        mLoginViewModel.executeLogin(
            requireContext(),
            username!!.text.toString(),
            password!!.text.toString()
        )
    }
 

    private fun displayHome() {
        rememberCustom?.let {
            val isLeft = it.isLeft
            MyStore.setRememberMe(requireContext(), isLeft)
        }
        // A Home fragment already registered under its class name is reused; otherwise a new one
        // is created.
        val currentFragment = requireActivity().supportFragmentManager.findFragmentByTag(Home::class.java.name) ?: Home()
        
        safeDismissAllPopups()
        hideKeyboard()
        // The saved drivers list is cleared on each successful login, before Home is shown.
        SavedDrivers.clear(activity)
        firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.LOGIN,
            bundleOf("method" to "displayHome", "success" to true)
        )
        NavigationDrawerFragment.showNewScreen(currentFragment, requireActivity())
    }

  

    override fun onResume() {
        super.onResume()
        // The stored value is read again so the switch matches MyStore whenever the fragment
        // resumes.
        val isChecked = MyStore.getRememberMe(requireContext())
        rememberCustom?.setSwitchToLeft(isChecked)
    }

    private fun forgotPassword() {
        // An existing ForgotPasswordFragment registered under its class name is reused; otherwise
        // a new one is created.
        val prevFrag =
            requireActivity().supportFragmentManager.findFragmentByTag(ForgotPasswordFragment::class.java.name) as ForgotPasswordFragment?
        val frag = prevFrag ?: ForgotPasswordFragment()
        NavigationDrawerFragment.showNewScreen(frag, TrackerApplication.getActivity())
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.empty, menu)
    }

    /**
     * Shows and hides password when user clicks the show password icon
     * @param password - EditText to show or hide password
     */
    private fun showHidePassword(password: EditText) {
        // The field toggles between the two input-type values. Any value other than 129, including
        // the layout's initial type, switches to 129. In both cases setSelection moves the cursor
        // after the last character.
        if (password.inputType == 129) {
            password.inputType = 144
            password.setSelection(password.text.length)
        } else {
            password.inputType = 129
            password.setSelection(password.text.length)
        }
    }

    /**
     * Show biometric prompt
     *
     */
    private fun showBiometricPrompt() {
        // Obtain the list of accounts
        val accounts: Array<Account> =
            accountManager.getAccountsByType("za.co.jalravia")

        // Check if no accounts exist and do nothing
        if (accounts.isEmpty()) {
            // With no stored account the method returns silently, so no prompt appears and the
            // form is used instead.
            return
        }
        // Select the first account
        val trackerAccount : Account? = accounts.firstOrNull()

        if (trackerAccount == null) return

        // Build biometric prompt dialog
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometric_title))   // Title and subtitle of dialog
            .setSubtitle(getString(R.string.biometric_subtitle))
            .setNegativeButtonText(getString(R.string.cancel))      // Negative button cancels prompt
            .build()

        // Initialize biometric prompt
        val biometricPrompt = BiometricPrompt(
            this,
            ContextCompat.getMainExecutor(requireContext()),
            object :
                BiometricPrompt.AuthenticationCallback() {
                // Authentication error
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    // Errors, including the user pressing the negative button, are only logged,
                    // and the form stays usable.
                    Timber.e(errorCode.toString(), errString)
                }

                // On authentication success
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)

                    // Save the username and decrypted password for authentication
                    usernameText = trackerAccount.name
                    // A null decryption result becomes an empty password, which is still sent to
                    // executeLogin. Any exception skips the login and is only logged.
                    val passwordEncrypted = accountManager.getPassword(trackerAccount)
                    try {
                        val password: String? =
                            EncryptionHelper.decrypt(
                                passwordEncrypted
                            )
                        passwordText = password ?: ""

                        // Log in with the stored credentials
                        showAuthenticatingProgressDialog()
                        crashlytics.setUserId(usernameText)
                        mLoginViewModel.executeLogin(
                            requireContext(),
                            usernameText,
                            passwordText
                        )
                    } catch (e: Exception) {
                        // Log decryption error
                        Timber.e(e)
                    }
                }

                // A rejected biometric attempt is only logged, and the prompt stays open for
                // another try.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    Timber.d("onAuthenticationFailed")
                }
            })

        // Show biometric dialog
        biometricPrompt.authenticate(promptInfo)
    }

    override fun onDestroy(){
        super.onDestroy()
        // Only the current alert is dismissed here; the progress dialog is not touched.
        dialog?.let {
            if (it.isShowing) it.dismiss()
        }
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item acts as back navigation before the default handling runs.
        requireActivity().onBackPressed()
        return super.onOptionsItemSelected(item)
    }

}
