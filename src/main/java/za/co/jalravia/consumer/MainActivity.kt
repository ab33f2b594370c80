/*
 * Hosts the main screen, with a left fragment container that shows Home and a navigation drawer
 * sized to the display. On creation it reads the launch extras to decide whether Home opens for an
 * authenticated or an unauthorised user. A notification launch instead reads the remembered
 * account's stored token and refreshes it through LoginViewModel when it has expired. The
 * logged-in flag, current token and password-reset flag are written to TrackerApplication. While
 * started it listens for connectivity changes, on resume it requests fine location permission and
 * registers the push token, and handleBackPressed lets the visible fragment block a pop.
 */
package za.co.jalravia.consumer

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.core.app.ActivityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import timber.log.Timber

import za.co.jalravia.consumer.api.models.CustomerVehicleIncident
import za.co.jalravia.consumer.broadcastReceivers.ConnectivityReceiver
import za.co.jalravia.consumer.broadcastReceivers.ConnectivityReceiver.ConnectivityReceiverLister
import za.co.jalravia.consumer.messages.TrackerFirebaseMessagingService
import za.co.jalravia.consumer.model.AuthDataState
import za.co.jalravia.consumer.ui.BaseActivity
import za.co.jalravia.consumer.ui.fragments.BackHandledFragment
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile
import za.co.jalravia.consumer.ui.viewModels.LoginViewModel
import za.co.jalravia.consumer.utils.DeviceUtils
import za.co.jalravia.consumer.utils.NetworkUtil
import za.co.jalravia.model.AuthToken
import za.co.jalravia.util.AccountManagerExtensionUtility
import za.co.jalravia.util.AccountUtil
import za.co.jalravia.util.TokenHelper
import za.co.jalravia.util.fromJson
import za.co.jalravia.util.toJson

/**
 * Connectivity callbacks arrive only between onStart and onStop, while the receiver is registered.
 */
class MainActivity : BaseActivity(), ConnectivityReceiverLister {
    /**
     * This one receiver instance is registered in onStart and unregistered in onStop on every
     * start/stop cycle.
     */
    private val receiver = ConnectivityReceiver()
    private lateinit var loginViewModel: LoginViewModel
    private lateinit var drawerLayout: DrawerLayout

    private var mNavigationDrawerFragment: NavigationDrawerFragment? = null
    private var mTitle: CharSequence? = null
    private lateinit var containerRight: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        DeviceUtils.lockOrientation(this)
        // The cast is to a non-null type, so it throws if the layout has no
        // NavigationDrawerFragment under this id.
        mNavigationDrawerFragment = supportFragmentManager.findFragmentById(R.id.navigation_drawer) as NavigationDrawerFragment
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)

        drawerLayout = findViewById(R.id.drawer_layout) as DrawerLayout
        containerRight = findViewById(R.id.container_right)

        // setUp needs drawerLayout, so it must run after the findViewById above.
        this.mNavigationDrawerFragment!!.setUp(R.id.navigation_drawer, drawerLayout!!)
        setNavigationDrawerSize()

        val intent = intent
        var bundleArgs = intent.extras
        mTitle = getTitle()

        // Must run before the routing below, because accountNoToken and accountHasToken act on
        // TrackerApplication.getActivity().
        TrackerApplication.setActivity(this)

        Timber.i("Bundle empty: ${bundleArgs?.isEmpty()}")
        // Becomes true only when proceed returned an empty bundle, meaning an expired token is
        // being refreshed and its observer will route later.
        var refreshPending = false
        // With no extras at all, nothing is placed in the left container from here.
        if (bundleArgs != null) {
            if (bundleArgs.containsKey("open_from_notification")) {
                Timber.i("Opening main activity from notification")
                // Notification launches discard the intent extras and use the bundle built by
                // proceed(), which carries either "token" or "unauthorised", or neither while a
                // token refresh is pending.
                bundleArgs = proceed()
                refreshPending = bundleArgs.isEmpty
            }
            // Only the presence of the "token" key selects the authenticated path. Any other
            // bundle, including one with neither key, goes to accountNoToken unless a token
            // refresh is pending.
            if (refreshPending) {
                Timber.i("Waiting for refreshed token before opening main activity")
            } else if (bundleArgs.containsKey("token")) {
                Timber.i("Opening main activity for authorized user: Account had valid token")
                accountHasToken(bundleArgs)
            } else {
                Timber.i("Opening main activity for unauthorized user: Account had no token")
                accountNoToken(bundleArgs)
            }
        }

        // Keeps currentFragment on the left container after each back stack change;
        // onAttachFragment also writes it, so the last event wins.
        supportFragmentManager
            .addOnBackStackChangedListener {
                currentFragment = supportFragmentManager.findFragmentById(R.id.container_left)
            }

    }

    // Builds launch arguments from the remembered account's token, refreshing it when it has expired
    private fun proceed(): Bundle {
        // This bundle is returned before any refresh finishes; the observer later writes into it
        // and routes on its own.
        val returnArgs = Bundle()
        val account = AccountManagerExtensionUtility.findAccountWithToken(AccountUtil(this).accountManager)
        // Both a stored token and the remember-me setting are required; otherwise the result is
        // "unauthorised".
        if (account != null && MyStore.getRememberMe(this)) {
            val accountData = AccountUtil(this).getJsonAuthTokenAsString(account)
            if (accountData != null) {
                try {
                    // A parse failure lands in the catch below and yields "unauthorised".
                    val token = fromJson(accountData, AuthToken::class.java)
                    if (TokenHelper.isTokenStillValid(token)) {
                        TrackerApplication.setIsLoggedIn(true, this)
                        TrackerApplication.currentValidToken = token
                        returnArgs.putString("token", token.access_token)
                    } else {
                        // The observer is bound to this activity's lifecycle; a null token means
                        // the refresh failed and Home opens logged out.
                        loginViewModel.getNewAuthTokenUsingCurrentToken(token, this).observe(this, Observer {
                            Timber.d("getting new token using current token")
                            when (it) {
                                null -> {
                                    returnArgs.putString("unauthorised", "unauthorised")

                                }
                                else -> {
                                    TrackerApplication.currentValidToken = it
                                    TrackerApplication.setIsLoggedIn(true, this)
                                    returnArgs.putString("token", it.access_token)
                                }
                            }
                            // onCreate skipped routing for the empty bundle, so the observer must
                            // call the matching handler itself.
                            if (returnArgs.containsKey("token")) accountHasToken(returnArgs)
                            else accountNoToken(returnArgs)
                        })
                    }
                } catch (e: Exception) {
                    Timber.e(e)
                    returnArgs.putString("unauthorised", "unauthorised")

                }
            } else {
                returnArgs.putString("unauthorised", "unauthorised")
            }
        } else {
            returnArgs.putString("unauthorised", "unauthorised")
        }
        // Example: a valid remembered token gives {"token": access_token}, remember-me off gives
        // {"unauthorised"}, and an expired token gives an empty bundle.
        return returnArgs
    }

    override fun onStart() {
        super.onStart()
        registerReceiver()
    }

    /**
     * The listener is set only if registration succeeds; any failure is just logged.
     */
    private fun registerReceiver() {
        try {
            registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            receiver.connectivityReceiverListener = this
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    private fun unregisterReceiver() {
        try {
            unregisterReceiver(receiver)
        } catch (e: Exception) {
            Timber.d(e)
        }
    }

    /**
     * A bundle with "unauthorised" shows Home logged out; any other bundle finishes the registered
     * activity instead.
     */
    fun accountNoToken(bundle: Bundle) {
        if (bundle.containsKey("unauthorised")) {
            TrackerApplication.setIsLoggedIn(false, this)
            supportFragmentManager.beginTransaction()
                .replace(R.id.container_left, Home(), Home::class.java.name).commit()
            NavigationDrawerFragment.showNewScreen(Home(), TrackerApplication.getActivity())
        } else {
            TrackerApplication.getActivity()?.let {
                // Sets isDestroyable before finishing; clearLoggedInState reads and resets this
                // flag.
                isDestroyable = true
                it.finish()
            }
        }
    }

    /**
     * Order: password-reset check, device registration, account calls, auth state update, then
     * Home is shown.
     */
    fun accountHasToken(bundle: Bundle) {
        val accessToken = bundle.getString("token")
        TrackerApplication.setIsLoggedIn(true, this)
        try {
            checkIfNeedPasswordReset(accessToken)

            loginViewModel.onRegisterDevice(DeviceUtils.getDeviceDetails())
            loginViewModel.executeAllAccountCalls()
            // The !! throws when the "token" value is null; the catch below then finishes the
            // registered activity.
            loginViewModel.updateAuthDataState(AuthDataState.authenticated(accessToken!!))
            supportFragmentManager.beginTransaction()
                .replace(R.id.container_left, Home(), Home::class.java.name).commit()
            NavigationDrawerFragment.showNewScreen(Home(), TrackerApplication.getActivity())

        } catch (e: NullPointerException) {
            Timber.e(e)
            TrackerApplication.getActivity().finish()
        }
    }

    override fun onStop() {
        // Unregistering before super.onStop mirrors the registration after super.onStart.
        unregisterReceiver()
        super.onStop()
    }

    override fun onNetworkConnectionChanged(isConnected: Boolean) {
        showNetworkStatusMessage(isConnected)
    }

    private fun checkIfNeedPasswordReset(accessToken: String?) {
        // Stored in the companion, so the value is shared by every instance of this activity.
        needPasswordReset = TokenHelper.shouldUpdatePassword(accessToken)
        TrackerApplication.setPasswordReset(needPasswordReset, this)
    }

    private fun clearLoggedInState() {
        if (!isDestroyable)
            TrackerApplication.setIsLoggedIn(false, this)
        isDestroyable = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setNavigationDrawerSize()
    }

    private fun setNavigationDrawerSize() {
        val container = findViewById<View>(R.id.navigation_drawer)
        val params = container.layoutParams
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        var resources = resources
        // Example: a 1080 px portrait phone gets 756 px, a large screen in portrait gets 648 px,
        // and a 1920 px landscape display gets 960 px.
        params.width = (resources.displayMetrics.widthPixels * .7).toInt()
        // Infix and binds tighter than ==, so the masked size bits are what gets compared.
        val isLarge = resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_LARGE
        val isXLarge = resources.configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK == Configuration.SCREENLAYOUT_SIZE_XLARGE
        if (isLarge || isXLarge) {
            params.width = (resources.displayMetrics.widthPixels * .6).toInt()
        }
        // Checked last, so landscape overrides the large-screen width.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = (resources.displayMetrics.widthPixels * .5).toInt()
        }
        container.layoutParams = params
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns false for the drawer action, leaving it unconsumed instead of passing it to
        // super.
        if (item!!.itemId == R.id.action_drawer) {
            return false
        }
        return super.onOptionsItemSelected(item)
    }

    fun handleBackPressed() {
        val inputManager = applicationContext
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The soft keyboard is hidden before the fragment is inspected.
        inputManager.hideSoftInputFromWindow(
            findViewById<View>(R.id.container_left).windowToken,
            0
        )
        var handled = false
        val fragment = supportFragmentManager.findFragmentById(R.id.container_left)
        if (fragment != null) {
            Timber.d("fragment ${fragment.tag}")
            // Handling defaults to true; only a BackHandledFragment can return false and keep the
            // current screen.
            handled = true
            if (fragment is BackHandledFragment) {
                handled = fragment!!.canGoBack()
            } else if (fragment is DriverProfile) {
                Timber.d("fragment ${fragment.tag} clear vehicle")
                // A DriverProfile has its selected vehicle and single-vehicle map view cleared,
                // and is still popped.
                MyStore.setMapSingleVehicleView(this, false)
                fragment.selectedVehicle = null

            }
            if (handled) {
                // Pops when there is a back stack entry, otherwise finishes the activity.
                if (supportFragmentManager!!.getBackStackEntryCount() > 0) {
                    supportFragmentManager!!.popBackStack()
                } else {
                    finish()
                }
            }
        } else {
            // An empty left container makes this method throw instead of finishing.
            throw NullPointerException()
        }
    }

    override fun onResume() {
        super.onResume()
        // The permission is requested again on every resume until it is granted.
        initLocationLibrary()
        if (TrackerApplication.getIsLoggedIn(this)) {
            TrackerFirebaseMessagingService.registerFCMDeviceToken(this) {
                loginViewModel.onRegisterPushDevice(it)
            }
        }
        // Status is set from the current network state on each resume, regardless of broadcasts.
        ConnectivityReceiver.status =
            if (NetworkUtil.isConnectedToNetwork(this)) ConnectivityReceiver.Status.CONNECTED
            else ConnectivityReceiver.Status.DISCONNECTED

    }

    private fun initLocationLibrary() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_PERMISSION_CODE
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // On grant, initLocationLibrary finds the permission present and requests nothing further;
        // other results go to super.
        if (requestCode == LOCATION_PERMISSION_CODE &&
            grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            initLocationLibrary()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // This also runs for the drawer fragment, so currentFragment may briefly hold a fragment
        // from outside the left container.
        currentFragment = fragment
    }

    companion object {
        const val ENDPOINT = "endpoint"
        const val EXCEPTION = "exception"
        /**
         * The request code that onRequestPermissionsResult matches against.
         */
        private const val LOCATION_PERMISSION_CODE = 8973
        var firstVehicleIncidentFound: CustomerVehicleIncident? = null
        private var needPasswordReset = false
        private var isDestroyable = false
        var status: ConnectivityReceiver.Status? = null
        var connectivityReceiverListener: ConnectivityReceiverLister? = null
        var dialog: Dialog? = null
        /**
         * JvmField exposes currentFragment to Java callers as a static field, without accessor
         * methods.
         */
        @JvmField
        var currentFragment: Fragment? = null
    }
}
