/*
 * Shared base for activities. It shows connectivity changes in a snackbar and writes the result to
 * ConnectivityReceiver's shared status, checks which biometric authentication the device offers,
 * and shows standard error dialogs through AlertDialogUtil. Snackbars are anchored through
 * getCurrentActivityLayout, so a subclass's layout must contain drawer_layout (for MainActivity)
 * or rlRoot (for any other activity). The snackBar field keeps the most recently made snackbar so
 * that a later connected status can dismiss it.
 */
package za.co.jalravia.consumer.ui

import android.app.KeyguardManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Color
import android.hardware.fingerprint.FingerprintManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager

import com.google.android.material.snackbar.Snackbar

import timber.log.Timber

import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.broadcastReceivers.ConnectivityReceiver
import za.co.jalravia.consumer.utils.AlertDialogUtil

open class BaseActivity : AppCompatActivity() {
    private var snackBar: Snackbar? = null
    private val receiver = ConnectivityReceiver()

    companion object {
        private val TAG = javaClass
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
    }

    /**
     * The shared ConnectivityReceiver.status is written before the UI changes. When disconnected,
     * the indefinite snackbar stays until a later call with true dismisses the stored snackbar.
     */
    protected fun showNetworkStatusMessage(isConnected: Boolean) {
        if (isConnected) {
            ConnectivityReceiver.status = ConnectivityReceiver.Status.CONNECTED
            snackBar?.dismiss()
        } else {
            ConnectivityReceiver.status = ConnectivityReceiver.Status.DISCONNECTED
            showSnackBarErrorMessage(getString(R.string.no_internet_message), Snackbar.LENGTH_INDEFINITE)
        }
    }

    /**
     * The current layout must contain the chosen id; if it does not, findViewById yields null and
     * returning it as a non-null View throws.
     */
    private fun getCurrentActivityLayout(): View {
        return if (this is MainActivity) {
            findViewById(R.id.drawer_layout)
        } else {
            findViewById(R.id.rlRoot)
        }
    }

    /**
     * Returns (canUseBiometrics, isBiometricSetup). Below API 23, or with a null context, both
     * stay false. From API 29, BiometricManager decides: success gives (true, true), missing or
     * unavailable hardware gives (false, false), and any other result, such as none enrolled,
     * gives (true, false). On API 23 to 28, the fingerprint feature is required, a secure lock
     * screen sets the first flag and enrolled fingerprints set the second.
     */
    fun checkForBiometrics(context: Context?): Pair<Boolean, Boolean> {
        Timber.d("$TAG checkForBiometrics started")

        var canUseBiometrics = false
        var isBiometricSetup = false

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val biometricManager = BiometricManager.from(context)
                when (biometricManager.canAuthenticate()) {
                    BiometricManager.BIOMETRIC_SUCCESS -> {
                        canUseBiometrics = true
                        isBiometricSetup = true

                        Timber.w("$TAG checkForBiometrics, Has Fingerprints enrolled")
                    }
                    BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                        Timber.w("$TAG checkForBiometrics, There is no biometric hardware")
                    }
                    BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                        Timber.w("$TAG checkForBiometrics, biometrics hardware is unavailable. Try again later.")
                    }
                    else -> canUseBiometrics = true
                }
            } else {
                if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                    val keyguardManager =
                        context.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
                    val fingerprintManager =
                        context.getSystemService(Context.FINGERPRINT_SERVICE) as? FingerprintManager

                    // Enrolled fingerprints are checked only inside this branch, so a device with
                    // fingerprints but no secure lock screen yields (false, false).
                    if (keyguardManager?.isKeyguardSecure == true) {
                        canUseBiometrics = true

                        if (fingerprintManager?.hasEnrolledFingerprints() == true) {
                            isBiometricSetup = true

                            Timber.w("$TAG checkForBiometrics, Has Fingerprints enrolled")
                        }
                    } else {
                        Timber.w("$TAG checkForBiometrics, Lock screen security not enabled in Settings")
                    }
                } else {
                    Timber.w("$TAG checkForBiometrics, Fingerprint Sensor not supported")
                    // Returning early skips the closing debug log; the result equals the defaults
                    // anyway.
                    return Pair(false, false)
                }
            }
        }

        Timber.d("$TAG checkForBiometrics ended, canUseFingerprint=$canUseBiometrics, hasEnrolledFingerprints=$isBiometricSetup ")

        return Pair(canUseBiometrics, isBiometricSetup)
    }

    fun showSnackBarErrorMessage(errorMessage: String?, duration: Int) {
        // Because errorMessage.toString() is used, a null message is shown as the text "null".
        snackBar = Snackbar.make(getCurrentActivityLayout(), errorMessage.toString(), duration)
        snackBar?.view?.findViewById<TextView>(R.id.snackbar_text)?.setTextColor(Color.WHITE)
        // A snackbar fresh from make is neither shown nor queued, so this check passes for the one
        // just created.
        if (snackBar?.isShownOrQueued == false) {
            snackBar?.show()
        }
    }

    /**
     * Shows the fixed service-unavailable title and network error message, with a Dismiss button
     * whose click handler is empty.
     */
    fun showNetworkErrorDialog() {
        AlertDialogUtil.showMessage(
            getString(R.string.service_unavailable_title),
            getString(R.string.network_error_message),
            this,
            "Dismiss",
            { _: DialogInterface, _: Int -> })
    }

    fun showHttpErrorDialog(title: String?, message: String?) {
        AlertDialogUtil.showMessage(
            getString(R.string.service_unavailable_title),
            getString(R.string.network_error_message),
            this,
            "Dismiss",
            { _: DialogInterface, _: Int -> })
    }
}
