/*
 * Runs the launch screen: it records the device's GPU renderer name through a hidden GL surface,
 * waits for the view model's API response state, makes sure the required runtime permissions are
 * granted and then routes to MainActivity. Control passes from the observer in onCreate to
 * permissionChecks, which either requests missing permissions, resuming in
 * onRequestPermissionsResult, or calls proceed. proceed reuses a stored auth token when
 * remember-me is set, refreshing it through the view model if it has expired. startMainActivity
 * then opens MainActivity with either the access token or an unauthorised marker and finishes this
 * activity.
 */
package za.co.jalravia.consumer

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.content.pm.PackageManager
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

import timber.log.Timber

import za.co.jalravia.consumer.broadcastReceivers.ConnectivityReceiver
import za.co.jalravia.consumer.ui.BaseActivity
import za.co.jalravia.consumer.ui.viewModels.SplashViewModel
import za.co.jalravia.consumer.utils.NetworkUtil
import za.co.jalravia.model.AuthToken
import za.co.jalravia.util.AccountManagerExtensionUtility
import za.co.jalravia.util.AccountUtil
import za.co.jalravia.util.TokenHelper
import za.co.jalravia.util.fromJson
import za.co.jalravia.util.toJson

class SplashActivity : BaseActivity() {
    private lateinit var mSplashViewModel: SplashViewModel
    private var layout: RelativeLayout? = null
    private var mGlSurfaceView: GLSurfaceView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)
        mSplashViewModel = ViewModelProvider(this).get(SplashViewModel::class.java)
        // Must come after setContentView, because it looks up rlRoot in the inflated layout to
        // attach the GL view.
        getGPURendererName()
        TrackerApplication.setActivity(this)
        mSplashViewModel.getDynamicContent()

        // Any non-null emission, true or false, starts the permission checks; a null value is
        // ignored.
        mSplashViewModel.getApiResponseState().observe(this,
            Observer<Boolean?> {
                it?.run {
                    permissionChecks()

                }
            })
    }

    override fun onDestroy() {
        // Detaches the GL view added in getGPURendererName before the activity is torn down.
        layout?.removeView(mGlSurfaceView)
        super.onDestroy()
    }

    /**
     * Adds a fully transparent GLSurfaceView to the root layout only so that the renderer's
     * onSurfaceCreated runs and stores the GL_RENDERER string; nothing visible is drawn.
     */
    private fun getGPURendererName() {
        layout = findViewById<View>(R.id.rlRoot) as RelativeLayout
        mGlSurfaceView = GLSurfaceView(this)
        mGlSurfaceView?.apply {
            mGlSurfaceView?.setRenderer(mGlRenderer)
            mGlSurfaceView?.alpha = 0f
        }
        layout?.addView(mGlSurfaceView)
    }

    /**
     * startMainActivity.
     * Start the Main Activity
     * @param token The Access token
     */
    private fun startMainActivity(token: String? = null) {

        // A non-null token means proceed found or refreshed a usable one, so the login flag is set
        // and MainActivity receives the token under ACCOUNT_HAD_TOKEN.
        if (token != null) {
            // Make sure that our state is correct
            TrackerApplication.setIsLoggedIn(true, this)

            val intent = Intent(this, MainActivity::class.java)

            // "token" is for MainActivity to continue whatever it was busy with
            intent.putExtra(ACCOUNT_HAD_TOKEN, token)
            startActivity(intent)
            // finish removes the splash screen from the back stack, and the return keeps the
            // unauthorised launch below from also running.
            finish()
            return
        }

        // If we get here then token is null, something was not valid.
        val intent = Intent(this, MainActivity::class.java)
        // "token","unauthorised" is for MainActivity to continue whatever it was busy with
        intent.putExtra(UNAUTHORIZED, "unauthorised")
        startActivity(intent)
        finish()
    }

    private fun permissionChecks() {
        // Collects only the required permissions that are not yet granted; if all are granted, no
        // request is made and the flow goes straight to proceed.
        val askPermissions = ArrayList<String>()

        m_RequiredPermissions.forEach { permission ->
            if (ActivityCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED
            )
                askPermissions.add(permission)
        }

        if (askPermissions.isNotEmpty()) {
            ActivityCompat.requestPermissions(
                this,
                askPermissions.toTypedArray(),
                TrackerApplication.PERMISSION_REQUEST_CODE
            )
            // The flow resumes in onRequestPermissionsResult once the user answers the system
            // prompt.
            return
        }

        proceed()
    }

    override fun onResume() {
        super.onResume()
        // Sets the shared connectivity status from the current network state each time the screen
        // comes to the foreground.
        ConnectivityReceiver.status =
            if (NetworkUtil.isConnectedToNetwork(this))
                ConnectivityReceiver.Status.CONNECTED
            else ConnectivityReceiver.Status.DISCONNECTED
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Other request codes skip this block and only reach the superclass call at the end.
        if (requestCode == TrackerApplication.PERMISSION_REQUEST_CODE) {
            val permissionsDenied = HashMap<String, Int>()
            var denied = 0
            // Pairs each grant result with the permission name at the same index and counts the
            // denials.
            for (i in grantResults.indices) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionsDenied[permissions[i]] = grantResults[i]
                    ++denied
                }
            }
            // proceed runs only when nothing was denied, e.g. granting six of the seven
            // permissions still leads to the dialogs below.
            if (denied == 0)
                proceed()
            else {
                // One dialog is shown for each denied permission.
                for ((permissionName, _) in permissionsDenied) {
                    // When the system says a rationale can be shown, the positive button reruns
                    // permissionChecks to ask again; otherwise the dialog sends the user to the
                    // app's settings screen to grant the permissions there.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            permissionName
                        )
                    )//to show alert again
                        showDialog("Tracker Permissions", """Allow permissions on $permissionName""",
                            "Yes, grant permissions",
                            { dialog, _ ->
                                dialog.dismiss()
                                permissionChecks()
                            },
                            "No, Exit app", { dialog, _ ->
                                dialog.dismiss()
                                finish()
                            }, true
                        )
                    else
                        showDialog(
                            "Tracker Permissions",
                            "You have denied permissions, Allow all permissions at [Settings] > [Permissions]",
                            "Go to Settings",
                            { dialog, _ ->
                                dialog.dismiss()
                                // Targets this app's details page in system settings through a
                                // package: URI built from packageName.
                                val intent = Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts(
                                        "package",
                                        packageName, null
                                    )
                                )
                                intent.addFlags(FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                                finish()
                            }, "No, Exit app",
                            { dialog, _ ->
                                dialog.dismiss()
                                finish()
                            },
                            true
                        )
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * onSurfaceCreated runs on the GL thread once the hidden surface is created; a null renderer
     * string is stored as an empty string.
     */
    private val mGlRenderer = object : GLSurfaceView.Renderer {
        override fun onSurfaceCreated(gl: GL10, config: EGLConfig?) {
            val renderer = gl.glGetString(GL10.GL_RENDERER)
            if (renderer != null) {
                MyStore.setGPURenderer(this@SplashActivity, renderer)
            } else {
                MyStore.setGPURenderer(this@SplashActivity, "")
            }
        }

        // Nothing is rendered; the surface exists only for the query in onSurfaceCreated.
        override fun onDrawFrame(gl: GL10) {}
        override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {}
    }

    private fun proceed() {
        mSplashViewModel.retrieveDeviceUUID(this)

        // Continues only when an account with a token exists and remember-me is set; every other
        // case opens MainActivity as unauthorised.
        val currentAccount =
            AccountManagerExtensionUtility.findAccountWithToken(AccountUtil(this).accountManager)

        // Has the user logged in before ?
        if (currentAccount != null && MyStore.getRememberMe(this)) {
            val jsonToken: String? = AccountUtil(this).getJsonAuthTokenAsString(currentAccount)
            if (jsonToken != null) {
                try {
                    // Any exception from parsing or checking the token is caught below and also
                    // ends in the unauthorised launch.
                    val token: AuthToken = fromJson(jsonToken, AuthToken::class.java)
                    if (TokenHelper.isTokenStillValid(token)) {
                        // The token is still valid so we can use it
                        TrackerApplication.setIsLoggedIn(true, this)

                        TrackerApplication.currentValidToken = token
                        startMainActivity(token.access_token)
                    } else {
                        // An expired token is exchanged for a new one; the observer opens
                        // MainActivity as unauthorised if the refresh yields null, or stores and
                        // passes on the new token.
                        mSplashViewModel.getNewAuthTokenUsingCurrentToken(token, this)
                            .observe(this, { currentValidToken: AuthToken? ->
                                Timber.d("getting new token using current token")
                                if (currentValidToken == null) {
                                    startMainActivity()
                                } else {
                                    TrackerApplication.currentValidToken = currentValidToken
                                    TrackerApplication.setIsLoggedIn(true, this)
                                    startMainActivity(currentValidToken.access_token)
                                }
                            })
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    startMainActivity()
                }
            } else
                startMainActivity()

        } else
            startMainActivity()
    }

    /**
     * Both callers pass isCancelable true, so the back key can also dismiss the dialog, and then
     * neither button listener runs.
     */
    private fun showDialog(
        title: String,
        message: String,
        positiveLabel: String,
        positiveOnClick: DialogInterface.OnClickListener,
        negativeLabel: String,
        negativeOnClick: DialogInterface.OnClickListener,
        isCancelable: Boolean,
    ): AlertDialog {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
            .setCancelable(isCancelable)
            .setMessage(message)
            .setPositiveButton(positiveLabel, positiveOnClick)
            .setNegativeButton(negativeLabel, negativeOnClick)

        val dialog = builder.create()
        dialog.show()
        return dialog
    }

    companion object {
        /**
         * Intent extra keys used by startMainActivity: the access token goes under token, and the
         * unauthorised case stores the string unauthorised under a key with the same text.
         */
        const val ACCOUNT_HAD_TOKEN = "token"

        const val UNAUTHORIZED = "unauthorised"

        /**
         * Checked by permissionChecks; any that are not yet granted are requested together in one
         * system prompt.
         */
        private val m_RequiredPermissions = arrayListOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
    }
}
