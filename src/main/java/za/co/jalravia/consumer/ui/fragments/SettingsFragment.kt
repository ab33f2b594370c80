/*
 * Shows a settings screen where the user edits contact details held in SettingsViewModel, which is
 * bound into the layout, and switches biometric sign-in on or off. The view model's updateResult
 * LiveData drives the progress bar, the Done menu item, the success toast and the error and
 * session dialogs. haveSettingsChanged, combined with email and South African phone validation,
 * decides whether Done is visible. Pressing Done sends the update through the view model and
 * writes the pending biometric choice to TrackerApplication. Back navigation goes through
 * canGoBack, which treats a visible Done item as unsaved work and asks before discarding it.
 */
package za.co.jalravia.consumer.ui.fragments

import android.content.DialogInterface
import android.content.Intent
import android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG
import android.hardware.biometrics.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider


import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.databinding.SettingsDataBinding
import za.co.jalravia.consumer.ui.BaseActivity
import za.co.jalravia.consumer.ui.viewModels.SettingsViewModel
import za.co.jalravia.consumer.utils.AlertDialogHelper
import za.co.jalravia.consumer.utils.DialogButtonTypeEnum
import za.co.jalravia.consumer.utils.DialogClickListener
import za.co.jalravia.consumer.utils.ValidationUtils

class SettingsFragment : BackHandledFragment() {

    /**
     * Assigned in onCreateOptionsMenu. Its visibility also serves as the unsaved-changes signal
     * that canGoBack reads.
     */
    lateinit var menuItem_Done: MenuItem

    private lateinit var settingsViewModel: SettingsViewModel

    private lateinit var binding: SettingsDataBinding

    private lateinit var mRootView: View
    /**
     * These accessors read through binding on every call, so they work only after onCreateView has
     * assigned it.
     */
    private val edttxtEmail get() = binding.edttxtEmail
    private val edttxtNumber get() = binding.edttxtNumber
    private val tilEmail get() = binding.tilEmail
    private val tilNumber get() = binding.tilNumber
    private val biometricSwitch get() = binding.biometricSwitch
    private val biometricLayout get() = binding.biometricLayout
    private val detailsToggleLayout get() = binding.detailsToggleLayout
    private val gpsLayout get() = binding.gpsLayout
    private val settings_update_progress get() = binding.settingsUpdateProgress

    /**
     * Mirrors the last value from haveSettingsChanged. In onOptionsItemSelected it decides whether
     * a server update is attempted.
     */
    private var settingsChanged = false

    /**
     * Set when the user picks discard in the confirm dialog. From then on canGoBack lets back
     * through, and nothing here sets it back to false.
     */
    private var overrideDiscardChanges = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set Options Menu to true (Required if Fragment has Options Menu)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_data, container, false)
        // Scoping the provider to this fragment keeps the same view model across configuration
        // changes.
        settingsViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        // A lifecycle owner is required for LiveData expressions in the layout to update the
        // views.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.presenter = settingsViewModel
        mRootView = binding.root

        // Each update state maps to one UI routine, and null values are ignored. Every routine
        // except tokenExpiredState touches menuItem_Done, so the menu must exist by the time a
        // state arrives.
        settingsViewModel.updateResult.observe(viewLifecycleOwner, Observer {
            it?.let { state ->

                when (state) {
                    SettingsViewModel.UPDATE_STATES.LOADING -> {
                        loadingState()
                    }
                    SettingsViewModel.UPDATE_STATES.SUCCESS -> {
                        successState()
                    }
                    SettingsViewModel.UPDATE_STATES.ERROR -> {
                        // The state itself is passed because the error routine shows its message.
                        errorState(state)
                    }
                    SettingsViewModel.UPDATE_STATES.TOKEN_ERROR -> {
                        tokenExpiredState()
                    }
                }
            }
        })

        settingsViewModel.haveSettingsChanged.observe(viewLifecycleOwner, Observer {
            it?.let { hasChanged ->
                settingsChanged = hasChanged
                // Done appears only when all three hold. For example, a valid email with a phone
                // number that fails the RSA check keeps Done hidden even though hasChanged is
                // true.
                menuItem_Done.isVisible =
                    (ValidationUtils.validEmailAddress(edttxtEmail.text.toString()) && ValidationUtils.validatePhoneIsRSA(
                        edttxtNumber.text.toString()
                    ) && hasChanged)
            }
        })
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Hides the details and GPS settings for Retrieve+ users
        configureSettingsViews()

        biometricSwitch.setOnCheckedChangeListener { _, isChecked ->

            getBaseActivity()?.let { activity ->

                val biometrics = activity.checkForBiometrics(context)
                // checkForBiometrics returns a pair. Here second means biometrics are enrolled,
                // and configureBiometricSetting reads first as hardware support.
                val isBiometricEnabled = biometrics.second
                // Switching on without enrolment sends the user to enrol. The switch stays
                // checked, and onResume re-reads the real state when they come back.
                if (isChecked && !isBiometricEnabled) {
                    openFingerprintSettings()
                }

                // The listener can also fire when configureBiometricSetting sets isChecked, which
                // may happen before the options menu exists.
                if (::menuItem_Done.isInitialized)
                    // Done shows when the switch differs from the stored biometric flag or valid
                    // form edits are still pending.
                    menuItem_Done.isVisible = (isChecked != TrackerApplication.getIsBiometricSet(activity)) ||
                        (settingsChanged && ValidationUtils.validEmailAddress(edttxtEmail.text.toString()) &&
                            ValidationUtils.validatePhoneIsRSA(edttxtNumber.text.toString()))

                // The choice is only held here. It is persisted when Done is pressed.
                updatedBiometricSetting = isChecked
            }

        }

    }

    /**
     * Identifies the enrolment request started in openBiometric.
     */
    val REQUEST_CODE = 1122
    private fun openBiometric() {
        val int = Intent(Settings.ACTION_BIOMETRIC_ENROLL)
        // The allowed authenticators are combined with a bitwise or, so either strong biometrics
        // or the device credential is accepted.
        int.putExtra(
            Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
            BIOMETRIC_STRONG or DEVICE_CREDENTIAL
        )
        startActivityForResult(int, REQUEST_CODE)
    }

    private fun openFingerprintSettings() {
        // The biometric enrollment screen only exists from Android 11 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            openBiometric()
        } else {
            // Older versions fall back to the general security settings screen.
            startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
        }
    }

    private fun configureSettingsViews() {

        if (NavigationDrawerFragment.hasRetrievePlus) {
            detailsToggleLayout.visibility = View.GONE
            gpsLayout.visibility = View.GONE
        }

    }

    /**
     * Pending biometric choice, false until the switch listener runs.
     */
    private var updatedBiometricSetting = false
    private fun configureBiometricSetting() {

        getBaseActivity()?.let { activity ->

            val biometrics = activity.checkForBiometrics(context)
            val deviceHasFingerPrintTech = biometrics.first
            val isBiometricEnabled = biometrics.second
            //device supports fingerprint

            if (deviceHasFingerPrintTech) {
                //without enrolled fingerprints the setting is switched off
                if (isBiometricEnabled)
                    // Assigning isChecked fires the switch listener, which copies the stored flag
                    // into updatedBiometricSetting.
                    biometricSwitch.isChecked = TrackerApplication.getIsBiometricSet(activity)
                else {
                    biometricSwitch.isChecked = false
                    // The stored flag is cleared as well, so it cannot stay on after the enrolled
                    // biometrics are removed.
                    TrackerApplication.setIsBiometricEnabled(false, activity)
                }

                biometricLayout.visibility = View.VISIBLE
            } else
                biometricLayout.visibility = View.GONE
        }
    }

    /**LOADING*/
    private fun loadingState() {
        // Hiding Done while loading stops a second update from being started during the request.
        settings_update_progress.visibility = View.VISIBLE
        menuItem_Done.isVisible = false
    }

    /**SUCCESS*/
    private fun successState() {
        settings_update_progress.visibility = View.INVISIBLE
        // settingsChanged is not reset here. It changes only when haveSettingsChanged emits again.
        menuItem_Done.isVisible = false
        activity?.let {
            Toast.makeText(it, getString(R.string.setting_update_success), Toast.LENGTH_LONG)
                .show()
        }
    }

    private fun tokenExpiredState() {

        // The dialog offers only an OK button, which dismisses it and then moves to the login
        // screen.
        activity?.let { activity ->
            AlertDialogHelper.getAlertDialogBuilder(
                activity,
                getString(R.string.session_expired_title),
                getString(R.string.session_expired_message),
                false,
                0,
                dialogClickListeners =
                *arrayOf(
                    DialogClickListener(
                        DialogButtonTypeEnum.NEUTRAL,
                        getString(R.string.settings_ok),
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                            openLogin()
                        }
                    )
                )
            ).show()
        }
    }

    private fun openLogin() {
        activity?.let { activity ->
            Handler(activity.mainLooper).postDelayed({
                openNewFragmentWithTitle(Login::class.java, "")
            }, 500)

        }
    }

    /**ERROR*/
    private fun errorState(updateSettingsState: SettingsViewModel.UPDATE_STATES) {
        displayErrorMessage(updateSettingsState.message)
        settings_update_progress.visibility = View.INVISIBLE
        // Done is shown again after an error so the user can retry without making another edit.
        menuItem_Done.isVisible = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.edit, menu)
        menuItem_Done = menu.findItem(R.id.done)
        // Kept hidden until the change observer or the biometric switch decides otherwise.
        menuItem_Done.isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.done -> {

                // With form changes, the server update runs only if settings have loaded and both
                // fields validate. The biometric flag is written only when it differs from the
                // stored one.
                if (settingsChanged) {
                    val settings = settingsViewModel.settings.value
                    if (settings != null) {

                        if (isEmailAndPhoneNumberValid()) {
                            settingsViewModel.updateSettings(settings, requireContext())
                        }
                    }

                    if (hasBiometricSettingChanged()) {
                        TrackerApplication.setIsBiometricEnabled(updatedBiometricSetting, activity)
                    }
                } else {
                    // With no form changes, the pending biometric value is written directly and
                    // Done is hidden, with no server call.
                    TrackerApplication.setIsBiometricEnabled(updatedBiometricSetting, activity)
                    menuItem_Done.isVisible = false
                }

                // Returning the superclass result leaves the default menu handling in place.
                return super.onOptionsItemSelected(item)
            }
            else -> {

                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * Compares the stored flag with the pending switch value.
     */
    private fun hasBiometricSettingChanged() =
        TrackerApplication.getIsBiometricSet(activity) != updatedBiometricSetting

    // Both fields are always validated so that each shows its own error
    private fun isEmailAndPhoneNumberValid() =
        ValidationUtils.validEmailAddress(edttxtEmail.text.toString()).let {
            if (!it) {
                tilEmail.error = context?.resources?.getString(R.string.settings_invalid_email)
            }
            it
        } and ValidationUtils.validatePhoneIsRSA(edttxtNumber.text.toString()).let {
            if (!it) {
                tilNumber.error =
                    context?.resources?.getString(R.string.settings_invalid_phone_number)
            }
            it
        }

    private fun getBaseActivity(): BaseActivity? {
        return activity as BaseActivity
    }

    override fun onResume() {
        super.onResume()

        if (activity != null) {
            val activity = activity ?: throw TypeCastException("null cannot be cast to non-null type androidx.fragment.app.FragmentActivity")
            // The action bar title and back button are reapplied on every resume.
            NavigationDrawerFragment.setupActionBarWithBackButtonAndText(
                activity, this,
                getString(R.string.settings)
            )

            // Runs on each resume, so coming back from the enrolment or security settings screen
            // refreshes the switch and the stored flag.
            configureBiometricSetting()

        }
    }

    /**ERROR UTILS*/
    private fun displayErrorMessage(message: String) {
        activity?.let {
            // The single OK button has a null listener and only closes the dialog.
            AlertDialogHelper.getAlertDialogBuilder(
                it,
                getString(R.string.error),
                message,
                true,
                0,
                dialogClickListeners =
                *arrayOf(
                    DialogClickListener(
                        DialogButtonTypeEnum.NEUTRAL,
                        getString(R.string.settings_ok),
                        null
                    )
                )
            ).show()
        }
    }

    /**
     * Returns true to let the back press proceed. Returning false means the press is consumed and
     * the confirm dialog is shown instead.
     */
    override fun canGoBack(): Boolean {

        var toGoBack = false
        try {
            if (!overrideDiscardChanges) {
                if (menuItem_Done.isVisible) {
                    showConfirmSaveDialog()

                } else {
                    toGoBack = true
                }
            } else
                toGoBack = true
        } catch (e: Exception) {
            // Reading menuItem_Done before the menu is created throws, and that path also ends in
            // the confirm dialog.
            showConfirmSaveDialog()
        }
        return toGoBack
    }

    private fun showConfirmSaveDialog() {

        activity?.let { activity ->
            AlertDialogHelper.getAlertDialogBuilder(
                activity,
                "",
                getString(R.string.discard_changes_message),
                false,
                0,
                dialogClickListeners = *arrayOf(
                    DialogClickListener(
                        DialogButtonTypeEnum.POSITIVE,
                        getString(R.string.discard),
                        DialogInterface.OnClickListener { dialog, _ ->
                            overrideDiscardChanges = true
                            // overrideDiscardChanges is set before onBackPressed runs, so when
                            // canGoBack is called again it returns true instead of reopening this
                            // dialog.
                            dialog.dismiss()
                            // The check avoids requireActivity throwing if the fragment has been
                            // detached while the dialog was open.
                            if (this@SettingsFragment.activity != null) {
                                requireActivity().onBackPressed()
                            }
                        }
                    ),
                    DialogClickListener(
                        DialogButtonTypeEnum.NEGATIVE,
                        getString(R.string.continue_editing),
                        DialogInterface.OnClickListener { dialog, _ ->
                            dialog.dismiss()
                        }
                    )
                )
            ).show()
        }
    }
}
