/*
 * Shows the signed-in user's vehicles in a grid, backed by HomeViewModel LiveData. On resume the
 * view model loads cached data and then asks for fresh data. The vehicle list, statuses and
 * incidents arrive together, processVehicleInfo merges them into Vehicle rows, and those rows are
 * pushed into a HomeItemAdapter that is either created or refilled. The last non-empty list is
 * written to SavedDrivers and read back when the view is next built, so the grid is filled before
 * the network answers. Taps lead to profile, map, notification and product screens, and
 * CarGuard-triggered vehicles raise a dialog once per vehicle id.
 */
package za.co.jalravia.consumer.ui.fragments

import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import java.util.ArrayList

import me.leolin.shortcutbadger.ShortcutBadger

import timber.log.Timber

import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.helpers.AnalyticsEventLoggerUtility
import za.co.jalravia.consumer.api.helpers.CarGuardStateSyncHelper
import za.co.jalravia.consumer.api.models.CustomerVehicleIncident
import za.co.jalravia.consumer.api.models.VehicleStatus
import za.co.jalravia.consumer.broadcastReceivers.ConnectivityReceiver
import za.co.jalravia.consumer.domains.ArrayOfVehicles
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.model.CarGuardTriggeredRepeatDialogModel
import za.co.jalravia.consumer.ui.BaseActivity
import za.co.jalravia.consumer.ui.adapters.HomeItemAdapter
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile
import za.co.jalravia.consumer.ui.fragments.notification.NotificationEditFragment
import za.co.jalravia.consumer.ui.lifecycleOwners.HomeLifecycleOwner
import za.co.jalravia.consumer.ui.viewModels.HomeViewModel
import za.co.jalravia.consumer.utils.CarGuardTriggeredAlertDialog
import za.co.jalravia.consumer.utils.DeviceUtils
import za.co.jalravia.consumer.utils.EmergencyContactDialog
import za.co.jalravia.consumer.utils.RoundedDrawable
import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker
import za.co.jalravia.consumer.utils.functionUtils.FunctionName
import za.co.jalravia.consumer.utils.functionUtils.FunctionState
import za.co.jalravia.model.AuthTokenWrapper
import za.co.jalravia.util.AccountManagerExtensionUtility
import za.co.jalravia.util.EncryptionHelper

class Home : BackHandledFragment() {

    /**
     * Tappable banner that opens the emergency contact dialog; set up in onCreateView.
     */
    private lateinit var emergencyBar: ConstraintLayout

    /**
     * Not private, and it can be replaced: the first time rows arrive into an empty adapter, a new
     * instance is created and set on vehiclesView. Code holding an older reference can therefore
     * see a stale adapter.
     */
    lateinit var vehiclesAdapter: HomeItemAdapter

    private lateinit var vehiclesView: RecyclerView

    /**
     * Starts with one span; setNumberOfColumns swaps in the configured column count and a span
     * lookup once the view exists.
     */
    private lateinit var gridLayoutManager: GridLayoutManager

    private lateinit var pullToRefresh: SwipeRefreshLayout

    /**
     * Decides per vehicle id whether features such as SHOW_ON_MOBILE and DOT_ON_MAP are enabled;
     * processVehicleInfo asks it once per feature per vehicle.
     */
    private val functionChecker = FunctionChecker()

    private var updatePasswordFragmentOpened = false

    /**
     * Scoped to this fragment by ViewModelProvider(this), so it outlives view re-creation and
     * holds the LiveData every observer below reads.
     */
    private lateinit var mHomeViewModel: HomeViewModel

    /**
     * A getter, not a stored list, so each read returns a fresh empty ArrayList; adapters built
     * from it never share a backing list.
     */
    private val emptyVehicleList: ArrayList<Vehicle>
        get() = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Created before any view exists; onResume starts it listening and onDestroy stops it.
        // Both use !!, so they rely on this line having run.
        mHomeLifecycleOwner = HomeLifecycleOwner()

            mHomeViewModel = ViewModelProvider(this)[HomeViewModel::class.java]
    }

    /**
     * Pull-to-refresh handler. With no user signed in, or with the receiver reporting
     * DISCONNECTED, it only clears the spinner (offline also shows a toast). Otherwise loadAllData
     * runs and the spinner stays on until processVehicleInfo clears it when the new vehicle data
     * is handled.
     */
    private fun refreshData() {

        if (TrackerApplication.getIsLoggedIn(activity)) {
            when (ConnectivityReceiver.status) {
                ConnectivityReceiver.Status.DISCONNECTED -> {
                    Toast.makeText(
                        requireContext(),
                        resources.getString(R.string.no_network_message),
                        Toast.LENGTH_SHORT
                    ).show()
                    setPullToRefresh(false)
                }
                else -> {
                    if(TrackerApplication.getIsLoggedIn(requireActivity())){
                        mHomeViewModel.loadAllData()
                    }
                }
            }
        } else {
            setPullToRefresh(false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflated into the companion's mRootView, which is shared by every Home instance rather
        // than belonging to this one.
        mRootView = inflater.inflate(R.layout.new_home, container, false)

        emergencyBar = mRootView.findViewById(R.id.emergency_bar)
        emergencyBar.isClickable = true
        emergencyBar.setOnClickListener {
            clickOnEmergency()
        }

        pullToRefresh = mRootView.findViewById(R.id.pull_to_refresh)
        pullToRefresh.setOnRefreshListener { refreshData() }

        // One span is only the starting value; the real count comes from setNumberOfColumns in
        // onViewCreated, onResume and configuration changes.
        gridLayoutManager = GridLayoutManager(activity, 1)
        gridLayoutManager.isItemPrefetchEnabled = true
        gridLayoutManager.initialPrefetchItemCount = 10

        vehiclesView = mRootView.findViewById(R.id.vehiclesView)
        vehiclesView.layoutManager = gridLayoutManager

        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. A null state or
        // null data leaves the stored counts and badge unchanged.
        mHomeViewModel.inboxCountDataState.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                it.data?.let {
                    val unreadMessagesCount =
                        if (it.totalUnreadMessages != null) it.totalUnreadMessages.toString() else "0"
                    val allMessagesCount =
                        if (it.totalMessages != null) it.totalMessages.toString() else "0"

                    MyStore.setLocalMemory(
                        requireContext(),
                        "inbox_unread_messages",
                        unreadMessagesCount
                    )

                    MyStore.setLocalMemory(
                        requireContext(),
                        "inbox_total_messages",
                        allMessagesCount
                    )

                    // The launcher badge is only set for a non-zero unread count, e.g. "5" applies
                    // a badge of 5. A count of "0" leaves whatever badge was already shown.
                    if (unreadMessagesCount != "0") {
                        ShortcutBadger.applyCount(activity, unreadMessagesCount.toInt())
                    }
                }
            }
        })

        // initializing vehicle adapter
        this.vehiclesAdapter =
            HomeItemAdapter(
                this,
                this.activity,
                emptyVehicleList,
                this.onVehicleItemClickListener,
                this.applicationVersion,
                this.latestProductsListener,
                null
            )

        // Assigning Home Item Adapter to recycler view, and setting size to 20.
        vehiclesView.adapter = vehiclesAdapter
        // Keeps up to 20 off-screen rows bound, so scrolling back does not rebind them;
        // setHasFixedSize tells the RecyclerView that adapter changes do not resize it.
        vehiclesView.setItemViewCacheSize(20)
        vehiclesView.setHasFixedSize(true)

        // Reads the vehicle list that refreshView last saved, so a returning user sees their
        // vehicles before any network call finishes.
        val aov = SavedDrivers.readVehicles(this.activity)

        if (aov != null) {
            this.arrayOfVehicles = aov
            Timber.d(this.arrayOfVehicles.toString())
            val vehicles = this.arrayOfVehicles?.vehicles!!.toList()
            val newVehicles = ArrayList<Vehicle>(vehicles)
            // Sorted with Vehicle's natural ordering on a copy, leaving the stored list's order
            // untouched; processVehicleInfo sorts its result the same way.
            newVehicles.sort()
            // The adapter created just above from an empty list is replaced with one holding the
            // cached rows, and the check below only rebinds the RecyclerView when the instance
            // actually changed.
            if (vehiclesAdapter.isEmpty) {
                vehiclesAdapter =
                    HomeItemAdapter(
                        this,
                        this.activity,
                        newVehicles,
                        this.onVehicleItemClickListener,
                        this.applicationVersion,
                        this.latestProductsListener,
                        null
                    )
            }
            if (vehiclesView.adapter != vehiclesAdapter) {
                vehiclesView.adapter = vehiclesAdapter
            }
        }

        // The grid is shown only when the adapter already has rows, so it stays in its layout
        // state until cached or fresh vehicles exist.
        setNumberOfColumns()
        showVehiclesViewIfTheyAreVehicles()

        setNumberOfColumns()

        if (this.activity != null) {
            // Rebuilds the options menu so onPrepareOptionsMenu runs against the global menu for
            // this screen.
            requireActivity().invalidateOptionsMenu()
        }

        hideKeyboard()
    }

    /**
     * Latest triple from vehicleData: vehicles, their statuses and their incidents. They are
     * written together in observeVehicleInfo before processVehicleInfo reads them with !!.
     */
    private var m_vehicles: List<za.co.jalravia.consumer.api.models.Vehicle>? = null
    private var m_vehicleStatuses: List<VehicleStatus>? = null
    private var m_vehicleIncidents: List<CustomerVehicleIncident>? = null

    private fun observeVehicleInfo() {
        // Called on every resume; onPause removes the vehicleData observers, so observers do not
        // pile up across pause and resume.
        mHomeViewModel.vehicleData.observe(
            viewLifecycleOwner
        ) {
            if (it != null) {
                m_vehicles = it.first
                m_vehicleStatuses = it.second
                m_vehicleIncidents = it.third
                processVehicleInfo()
            }
        }

    }

    /**
     * Cache first, then network: the observer is attached only after the cache load completes, and
     * loadAllData is requested only for a signed-in user, so fresh data lands on a grid already
     * showing the cached rows.
     */
    private fun loadDataFromCacheThenApi() {
        mHomeViewModel.loadFromCache(loadComplete = {
            observeVehicleInfo()
            vehiclesAdapter.notifyDataSetChanged()
            if (TrackerApplication.getIsLoggedIn(requireActivity())) {
                mHomeViewModel.loadAllData()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the listener started in onResume; the !! expects onCreate to have created it.
        mHomeLifecycleOwner!!.stopListening()
    }

    private fun showUpdatePasswordFragment() {
        //Collect username and password from authenticator
        val accountManager: AccountManager = AccountManager.get(requireContext())
        // Finds the stored account and reads its saved password through EncryptionHelper to
        // prefill UpdatePasswordFragment. Nothing opens when either the account or the decrypted
        // value is null.
        val account = AccountManagerExtensionUtility.findAccountWithToken(accountManager)

        account?.let {
            var username = it.name

            val userData = AccountManager.get(requireContext())
            val encryptedPassword = userData.getPassword(it)
            val decryptedPassword = EncryptionHelper.decrypt(encryptedPassword)

            decryptedPassword?.let {
                val updatePasswordFragment =
                    UpdatePasswordFragment.newInstance(username, it)
                NavigationDrawerFragment.showNewScreen(
                    updatePasswordFragment,
                    TrackerApplication.getActivity()
                )
                updatePasswordFragmentOpened = true
            }
        }
    }

    /**
     * Ignored when the adapter is empty or the position is past the last item, so stale clicks
     * after a refill do nothing. A signed-out user is sent to Login instead of the profile.
     */
    fun openProfile(position: Int, customerVehicleIncident: CustomerVehicleIncident?) {
        //If a vehicle was clicked and if the adapter is not empty.
        if (vehiclesAdapter.isEmpty.not() && position < vehiclesAdapter.itemCount) {
            val vehicle = vehiclesAdapter.getItem(position)
            vehiclesAdapter.setSelected(position)

            selectedVehicleIncident = customerVehicleIncident

            if (TrackerApplication.getIsLoggedIn(requireActivity())) {
                // A null item at a valid position ends the method without opening anything.
                showDriverDetail(vehicle ?: return)
            } else {
                val login = Login()
                NavigationDrawerFragment.showNewScreen(login, requireActivity())
            }
        }
    }

    /**
     * In split view the driver detail pane opens, as in openProfile. Otherwise the tapped vehicle
     * and incident are stored, the map is flagged for a single-vehicle view, and the map screen
     * loads centred on that vehicle.
     */
    fun openMapIncident(position: Int, vehicleIncident: CustomerVehicleIncident?) {
        if (vehiclesAdapter.isEmpty.not() && position < vehiclesAdapter.itemCount) {
                val vehicle = vehiclesAdapter.getItem(position)
                vehiclesAdapter.setSelected(position)
                if (TrackerApplication.getIsLoggedIn(activity)) {
                    if (isSplitView()) {
                        showDriverDetail(vehicle ?: return)
                    } else {
                        selectedVehicleIncident = vehicleIncident
                        selectedVehicle = vehicle

                        context?.let {
                            MyStore.setMapSingleVehicleView(
                                it,
                                true
                            )
                        }

                        NavigationDrawerFragment.loadMaps(
                            selectedVehicle,
                            activity
                        )
                    }
                } else {
                    openNewFragmentWithTitle(Login::class.java, "")
                }
        }
    }

    /**
     * Reuses the product list fragment already registered under its class name, if there is one,
     * instead of stacking a second copy, then marks it selected in the drawer and shows it.
     */
    private val latestProductsListener = View.OnClickListener {
        val tagName = DynamicProductExpandedListFragment::class.java.name
        var fragment: Fragment? =
            activity?.supportFragmentManager?.findFragmentByTag(tagName)

        if (fragment == null) {
            fragment = DynamicProductExpandedListFragment()
        }
        val f = fragment as DynamicProductExpandedListFragment
        NavigationDrawerFragment.setSelectedRadio(tagName, null)
        NavigationDrawerFragment.showNewScreen(f, activity)
    }

    /**
     * Passed to every HomeItemAdapter built here; the incident is stored before openProfile, which
     * stores it again only when the position is valid.
     */
    private val onVehicleItemClickListener = object : HomeItemAdapter.OnItemClickListener {
        override fun onItemClick(position: Int, vehicleIncident: CustomerVehicleIncident?) {
            selectedVehicleIncident = vehicleIncident
            openProfile(position, vehicleIncident)
        }
    }

    /**
     * A null vehicle opens nothing. Otherwise the notification screen opens in edit mode with the
     * vehicle attached after it is created.
     */
    fun openNotificationScreen(vehicle: Vehicle?) {
        if (vehicle != null) {
            NotificationEditFragment.setEdit(true)
            val newNotificationPage = openNewFragmentWithTitle(
                NotificationEditFragment::class.java,
                getString(R.string.add_notification)
            ) as NotificationEditFragment

            newNotificationPage.selectedVehicle = vehicle
        }
    }

    private fun clickOnEmergency() {

        // Removing old observers first means repeated taps leave one observer. If the LiveData
        // already holds numbers, the new observer receives them at once and the dialog shows
        // immediately.
        mHomeViewModel.emergencyNumbers.removeObservers(viewLifecycleOwner)
        mHomeViewModel.emergencyNumbers.observe(viewLifecycleOwner, {
            EmergencyContactDialog.showEmergencyDialog(activity, it)
        })

    }

    /**
     * Computed on each read. The version name and code start as "0" and stay so when there is no
     * activity or the package lookup throws; the code is only looked up after the name succeeded.
     */
    private val applicationVersion: String
        get() {

            var appVer = "0"
            var appCod = "0"

            activity?.let {
                var failed = false
                try {
                    appVer = requireActivity().packageManager.getPackageInfo(
                        requireActivity().packageName,
                        0
                    ).versionName;
                } catch (npex: PackageManager.NameNotFoundException) {
                    npex.printStackTrace()
                    failed = true
                }
                if (!failed) {
                    try {
                        appCod = requireActivity().packageManager.getPackageInfo(
                            requireActivity().packageName,
                            0
                        ).versionCode.toString()
                    } catch (npex: PackageManager.NameNotFoundException) {
                        npex.printStackTrace()
                    }
                }
            }
            // The live build shows the version name only
            if ("live" == "live") {
                return "Version ${appVer}"
            }
            return "Version ${appVer} (${appCod}) "
        }

    /**
     * Only ever makes the grid visible; nothing here hides it again when the list empties.
     */
    private fun showVehiclesViewIfTheyAreVehicles() {
        if (vehiclesView.adapter != null && vehiclesView.adapter!!.itemCount > 0) {
            vehiclesView.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the driver profile titled with the vehicle alias, then hands it the vehicle after the
     * fragment is created.
     */
    private fun showDriverDetail(vehicle: Vehicle) {
        val driverProfile =
            openNewFragmentWithTitle(DriverProfile::class.java, vehicle.alias) as DriverProfile
        driverProfile.selectedVehicle = vehicle
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The column count comes from a resource that can differ by configuration, so it is
        // re-read after rotation or a size change.
        setNumberOfColumns()
    }

    /**
     * Does nothing without an activity or when the span count is unchanged. Otherwise it installs
     * a lookup where view type 1 takes one span and every other type spans the full width, e.g.
     * with 2 columns vehicle cards sit two per row while other rows fill the row.
     */
    private fun setNumberOfColumns() {
        if (activity != null) {
            val columns = getColumns()
            if (gridLayoutManager.spanCount != columns) {
                gridLayoutManager.spanCount = columns
                gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (vehiclesAdapter.getItemViewType(position) != 1) getColumns() else 1
                    }
                }

                // Reassigning the layout manager makes the RecyclerView lay out again with the new
                // spans.
                vehiclesView.layoutManager = gridLayoutManager
            }
        }

    }

    /**
     * Read on every span lookup, so it follows the current configuration's home_columns value.
     */
    private fun getColumns(): Int {
        return if (resources == null) {
            1
        } else resources.getInteger(R.integer.home_columns)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.global, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_drawer) {
            // The drawer action also resets the drawer to Home's menu items and selection.
            onOptionsItemSelected_mDrawerLayout()//little menu
            setMenuItemsForHome()
            NavigationDrawerFragment.setSelectedRadio(getString(R.string.home))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Removes the items with ids 1001 and 1000 if they are present, before the base class prepares
     * the rest of the menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (menu.findItem(1001) != null) {
            menu.removeItem(1001)
        }
        if (menu.findItem(1000) != null) {
            menu.removeItem(1000)
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onResume() {
        super.onResume()

        // Resume order: CarGuard state is reset, this activity becomes the app's current activity,
        // cached and then fresh data are requested, and the lifecycle owner starts listening, all
        // before the drawer and title are set.
        CarGuardStateSyncHelper.reinitializeCarGuardForDisplayOfScreen()

        TrackerApplication.setActivity(requireActivity() as BaseActivity)

        loadDataFromCacheThenApi()

        mHomeLifecycleOwner!!.startListening()

        unlockDrawer()

        // Signed-out users see the login action in the action bar; signed-in users get a token
        // refresh that bypasses the cache, with a callback.
        if (!TrackerApplication.getIsLoggedIn(activity)) {
            NavigationDrawerFragment.login_actionbar?.visibility = View.VISIBLE
        } else {
            Timber.i("updating token")
            Timber.i("Should show system password reset: ${TrackerApplication.getPasswordReset()}")

            mHomeViewModel.retrieveUpdatedTokenSkipCache(requireContext(), this::checkIfPasswordResetIsNeeded)
        }

        hideKeyboard()
        setMenuItemsForHome()
        NavigationDrawerFragment.setSelectedRadio(getString(R.string.home))
        NavigationDrawerFragment.setActionBarTitle(getTitle(), requireActivity())

        NavigationDrawerFragment.mDrawerLayout?.setDrawerLockMode(
            DrawerLayout.LOCK_MODE_UNLOCKED
        )

        // Saves the list currently held, so the cache keeps the latest non-empty vehicles for the
        // next onViewCreated.
        refreshView(activity, this.arrayOfVehicles)

        AnalyticsEventLoggerUtility(TrackerApplication.INSTANCE).logPageVisited(getTitle())
        setNumberOfColumns()
        // Lets the adapter resume its own work once the spans are correct.
        vehiclesAdapter.resume()

        if (activity != null && !DeviceUtils.deviceSupportsMaps(requireActivity())) {
            NavigationDrawerFragment.hideMapIcon(activity)
        }

        // Token revocation runs on a new background thread so the network call stays off the main
        // thread.
        if (Login.shouldRevokeToken) {

            Thread { Login.revokeToken() }.start()
        }

        if (activity != null) {
            if (!DeviceUtils.deviceSupportsMaps(requireActivity())) {
                NavigationDrawerFragment.hideMapIcon(activity)
            }
        }
    }

    private fun setPullToRefresh(isRefreshing: Boolean) {
        // Posted to the view's queue, so the spinner change runs on the UI thread after any
        // pending layout, even when called from a LiveData callback.
        pullToRefresh.post { pullToRefresh.isRefreshing = isRefreshing }
    }

    /**
     * Builds the rows shown in the grid. A vehicle with SHOW_ON_MOBILE enabled adds one row per
     * status whose vehicleId matches, so a vehicle with no status adds none. Separately, an
     * RF-only vehicle adds one row with an empty status. Any vehicle with DOT_ON_MAP enabled makes
     * the map icon visible.
     */
    private fun processVehicleInfo() {
        val vehicleInfo: ArrayList<Vehicle> = ArrayList()

        m_vehicles!!.let {
            for (vehicle in it) {
                if (functionChecker.getFunctionState(
                        requireActivity(),
                        vehicle.id,
                        FunctionName.SHOW_ON_MOBILE
                    ) == FunctionState.ENABLED
                ) {
                    m_vehicleStatuses!!.let {
                        for (vehicleStatus in it) {
                            if (vehicleStatus.vehicleId == vehicle.id) {
                                vehicleInfo.add(Vehicle(vehicle, vehicleStatus))
                            }
                        }
                    }
                }

                /* getting data for RF only vehicles*/
                if (vehicle.hasRFUnit && !vehicle.hasTelematicsUnit) {
                    // RF-only vehicles get a status holding only their id, so they can be shown
                    // without telematics data.
                    vehicleInfo.add(
                        Vehicle(
                            vehicle,
                            VehicleStatus(vehicle.id, null, null, null, null, null, null, null, null, null, null)
                        )
                    )
                }

                if (functionChecker.getFunctionState(
                        requireActivity(),
                        vehicle.id,
                        FunctionName.DOT_ON_MAP
                    ) ==
                    FunctionState.ENABLED
                ) {
                    NavigationDrawerFragment.showMapIcon(activity)
                }
            }
        }

        // Sorting here keeps the order the same as the cached list sorted in onViewCreated.
        vehicleInfo.sort()

        val vehicles = ArrayOfVehicles()
        vehicles.setArray(vehicleInfo)
        // Stored so onResume can write it to SavedDrivers through refreshView.
        this.arrayOfVehicles = vehicles

        if (vehiclesAdapter.isEmpty) {
            /*  If there is no previous adapter, new adapter is created*/
            vehiclesAdapter = HomeItemAdapter(
                this,
                activity,
                vehicleInfo,
                onVehicleItemClickListener,
                applicationVersion,
                latestProductsListener,
                m_vehicleIncidents
            )
            vehiclesView.adapter = vehiclesAdapter
        } else {
            // An adapter that already has rows is cleared and refilled in place rather than
            // replaced, so the RecyclerView keeps the same adapter instance.
            vehiclesAdapter.clear()
            vehiclesAdapter.addAll(vehicleInfo, m_vehicleIncidents)
        }

        // A dialog needs all of these: a triggered vehicle in the adapter, a signed-in user,
        // CarGuard on that user's profile, and the vehicle id in the shared notification set.
        if (vehiclesAdapter.hasVehiclesWithCarGuardTriggered() && TrackerApplication.getIsLoggedIn(
                requireContext()
            )
        ) {
            val triggeredVehicle = vehiclesAdapter.vehicleWithTriggeredCarGuard()
            if (triggeredVehicle != null && CarGuardStateSyncHelper.userHasCarGuardOnProfile(
                    triggeredVehicle,
                    requireContext()
                )
            ) {

                if (TrackerApplication.getIsLoggedIn(requireActivity()) && CarGuardStateSyncHelper.vehiclesWithCarGuardNotifications
                        .contains(
                            triggeredVehicle.id.toInt()
                        )
                ) {
                    // Scroll to the triggered vehicle and raise a dialog depending on its ignition state
                    val triggeredVehicleIndexInAdapter =
                        vehiclesAdapter.findIndexOfItemChanged(triggeredVehicle)
                    vehiclesView.smoothScrollToPosition(triggeredVehicleIndexInAdapter)
                    // The ignition check answers through LiveData: only true picks the
                    // ignition-off path, while false or null picks the ignition-on path.
                    mHomeViewModel.checkIfVehicleIgnitionIsOff(triggeredVehicle.id)
                        .observe(
                            viewLifecycleOwner,
                            Observer { ignitionOff ->
                                if (ignitionOff == true) {
                                    showDialogWithIgnitionOff(triggeredVehicle)
                                } else {
                                    showDialogWithIgnitionOn(triggeredVehicle)
                                }
                            }
                        )
                }
            }
        }

        // Clears the spinner that refreshData left on, whether or not a dialog was raised.
        setPullToRefresh(false)
    }

    /**
     * The shared dialogsRaisedForCarGuardTriggeredFromHomeScreen set is checked and then filled
     * with the vehicle id, so each vehicle raises at most one dialog while its id stays in the
     * set. Nothing shows when the fragment has no activity.
     */
    fun showDialogWithIgnitionOff(triggeredVehicle: Vehicle) {
        if (!CarGuardStateSyncHelper.dialogsRaisedForCarGuardTriggeredFromHomeScreen
                .contains(triggeredVehicle.id.toInt())
        ) {
            CarGuardStateSyncHelper.dialogsRaisedForCarGuardTriggeredFromHomeScreen
                .add(triggeredVehicle.id.toInt())

            activity?.let {
                val context: Context = it
                val title: String = getString(R.string.dialog_car_guard_heading)
                val body: String = getString(
                    R.string.dialog_car_guard_info,
                    triggeredVehicle.registrationNumber
                )
                CarGuardTriggeredAlertDialog.carGuardTriggeredIgnitionOnDialog(
                    context,
                    title,
                    body
                ) {
                    negativeCallback(triggeredVehicle)
                }
            }
        }
    }

    /**
     * Same once-per-vehicle guard as the ignition-off path, but it uses requireContext, which
     * throws if the fragment is detached.
     */
    fun showDialogWithIgnitionOn(triggeredVehicle: Vehicle) {
        if (!CarGuardStateSyncHelper.dialogsRaisedForCarGuardTriggeredFromHomeScreen
                .contains(triggeredVehicle.id.toInt())
        ) {
            CarGuardStateSyncHelper.dialogsRaisedForCarGuardTriggeredFromHomeScreen
                .add(triggeredVehicle.id.toInt())

            val context: Context = requireContext()
            val title: String = getString(R.string.dialog_car_guard_heading)
            val body: String = getString(
                R.string.dialog_car_guard_info,
                triggeredVehicle.registrationNumber
            )
            CarGuardTriggeredAlertDialog.carGuardTriggeredIgnitionOnDialog(
                context,
                title,
                body
            ) {
                negativeCallback(triggeredVehicle)
            }
        }
    }

    /**
     * Runs from the dialog's negative action. It records the vehicle as "Deactivated" in the
     * shared map keyed by id and redraws only that row; a vehicle not found in the adapter (index
     * -1) is left untouched.
     */
    private fun negativeCallback(triggeredVehicle: Vehicle) {
        val index = vehiclesAdapter.findIndexOfItemChanged(triggeredVehicle)
        if (index != -1) {
            CarGuardStateSyncHelper.vehiclesChangedThroughDialog[triggeredVehicle.id] =
                CarGuardTriggeredRepeatDialogModel("Deactivated", true)
            vehiclesAdapter.notifyItemChanged(index)
        }
    }

    /**
     * Back on Home closes the whole activity; false tells the caller no further back handling is
     * needed.
     */
    override fun canGoBack(): Boolean {
        //Return false when no more "back" action is required
        requireActivity().finish()
        return false
    }

    private fun getTitle(): String {
        return getString(R.string.home)
    }

    /**
     * Removes vehicleData observers for both the custom owner and the view owner, so onResume's
     * observeVehicleInfo starts from none.
     */
    override fun onPause() {
        mHomeLifecycleOwner?.let {
            // Drops vehicle observers tied to the lifecycle owners, so data arriving after pause
            // does not update this screen.
            mHomeViewModel.vehicleData.removeObservers(it)
            mHomeViewModel.vehicleData.removeObservers(viewLifecycleOwner)

        }
        super.onPause()
    }

    /**
     * An empty or null list is never written, so a failed load does not wipe the vehicles saved
     * earlier.
     */
    private fun refreshView(activity: Activity?, aov: ArrayOfVehicles?) {

        if (aov != null && aov.vehicles != null && aov.vehicles.isNotEmpty()) {
            SavedDrivers.writeVehicles(activity, aov)
        }
    }

    companion object {

        /**
         * Held on the companion, so the root view, bitmaps and drawables are shared by every Home
         * instance and outlive any single fragment.
         */
        private lateinit var mRootView: View
        var bmps: MutableMap<String, Bitmap> = mutableMapOf()
        var images: Map<String, RoundedDrawable> = mutableMapOf()
    }

    private fun checkIfPasswordResetIsNeeded(authTokenWrapper: AuthTokenWrapper) {
    }

    /**
     * Null until onCreate; onPause uses a null-safe call, while onResume and onDestroy assume it
     * is set.
     */
    private var mHomeLifecycleOwner: HomeLifecycleOwner? = null

}
