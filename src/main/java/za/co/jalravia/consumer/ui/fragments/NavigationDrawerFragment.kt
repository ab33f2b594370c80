/*
 * Runs a right-edge navigation drawer, the action bar's custom title views and all screen changes
 * in the left content container. The host passes its DrawerLayout to setUp, which stores it and
 * the support action bar in companion fields. The companion's static helpers then work from those
 * fields, so drawer lookups made before setUp find nothing, and the calls that use !! on them
 * throw. Drawer items come from an ordered map of fragment class name to label. A tap creates that
 * class by reflection and hands it to showNewScreen, which carries the vehicle selection across,
 * replaces the container, manages the back stack and closes the drawer. Emergency numbers flow
 * from a view model into a companion field that both emergency entries read when they open the
 * dialog.
 */
package za.co.jalravia.consumer.ui.fragments

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Point
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.legacy.app.ActionBarDrawerToggle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import java.util.Date

import timber.log.Timber

import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.SplashActivity
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.db.repo.DynamicContentRepository
import za.co.jalravia.consumer.db.roomDatabase.EmergencyNumbers
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.interfaces.BackHandledFragmentInterface
import za.co.jalravia.consumer.interfaces.VehicleFragmentInterface
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile
import za.co.jalravia.consumer.ui.fragments.map.MapFragment
import za.co.jalravia.consumer.ui.fragments.staticMaps.StaticMapFragment
import za.co.jalravia.consumer.ui.viewModels.EmergencyNumbersViewModel
import za.co.jalravia.consumer.ui.viewModels.factory.EmergencyNumbersViewModelFactory
import za.co.jalravia.consumer.utils.DeviceUtils
import za.co.jalravia.consumer.utils.EmergencyContactDialog
import za.co.jalravia.consumer.utils.Injector
import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker
import za.co.jalravia.consumer.utils.functionUtils.FunctionName

/**
 * The instance side owns only the drawer toggle and the emergency-numbers view model. Navigation
 * lives in the companion so other screens can call it without a reference to this fragment, using
 * the layout and action bar stored by setUp.
 */
class NavigationDrawerFragment : Fragment() {

    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private var mDrawerToggle: ActionBarDrawerToggle? = null
    /**
     * Inflated in onCreateView and returned as the fragment's view; being lateinit, reading it
     * before onCreateView throws.
     */
    private lateinit var mDrawerView: RelativeLayout
    /**
     * Becomes true the first time the drawer opens, and is then persisted through
     * MyStore.setUserLearnedDrawer; the check keeps that write to a single time per instance.
     */
    private var mUserLearnedDrawer: Boolean = false
    /**
     * Written to the saved state under STATE_SELECTED_POSITION; nothing in this class changes it
     * from 0 or reads it back.
     */
    private var mCurrentSelectedPosition: Int = 0
    /**
     * Created in onCreate; observeEmergencyNumbers dereferences it with !!, so onCreate must have
     * run before onCreateView.
     */
    private var emergencyNumbersViewModel: EmergencyNumbersViewModel? = null

    /**
     * Companion state is shared by every instance and every caller of the static helpers, and it
     * holds views of whichever drawer layout and action bar were passed in last.
     */
    companion object {
        /**
         * Assigned in setUp; every drawer helper looks its views up through it. JvmField exposes
         * it to Java as a plain static field.
         */
        @JvmField
        var mDrawerLayout: DrawerLayout? = null
        /**
         * Holds the last non-null list delivered by the view model observer and is passed to
         * EmergencyContactDialog; it stays null until the first value arrives.
         */
        @JvmField
        var emergencyNumbers: EmergencyNumbers? = null
        /**
         * Reassigned each time setupActionWithBackButtonForTablet or
         * setupActionBarWithBackButtonAndText builds a bar; reading it before either has run
         * throws. setActionBarTitle declares a local with the same name, so that method leaves
         * this field unchanged.
         */
        lateinit var titleTextView : TextView
        /**
         * Captured from the host's supportActionBar in setUp; the action bar helpers install their
         * custom views on it.
         */
        private var mActionBar: ActionBar? = null
        private const val STATE_SELECTED_POSITION = "selected_navigation_drawer_position"
        /**
         * Holds the value last passed to setSelectedRadio(String?, RadioButton?);
         * setNavigationMenuItems consults it when it rebuilds the menu.
         */
        private var mSelectedRadio: String? = null
        /**
         * The done_button of the most recently built bar layout; hideBackButton and showBackButton
         * toggle it.
         */
        private var toolbarBackButton: View? = null
        /**
         * Set only in the logged-in branch of setActionBarTitle, which is why hideMapIcon and
         * showMapIcon also require a logged-in state.
         */
        var actionBarMapIcon: View? = null
        /**
         * Set only in the logged-out branch of setActionBarTitle, where it is made visible and
         * opens Login.
         */
        var login_actionbar: View? = null
        /**
         * Cleared by showMapIcon when it reveals the map icon; nothing in this class reads it.
         */
        var hasRetrievePlus: Boolean = true


        /**
         * Runs from setUp and from onResume, so the fixed bottom items follow the current login
         * state. Each run attaches the click listeners again, and each new listener replaces the
         * earlier one because a view keeps a single click listener.
         */
        private fun configureBottomMenu(activity: FragmentActivity?) {
            if (TrackerApplication.getIsLoggedIn(activity)) {//logged in
                showLogout()
            } else {//not logged in
                hideLogout()
            }


            setupHelpItem(activity)
            setupContactTrackerItem(activity)
            setupSettingsItem(activity)

            setupLogoutAndLoginItem(activity)
        }


        /**
         * Reuses an AboutFragment found under its class-name tag, which is the tag showNewScreen
         * gives every fragment, and creates one only when none is found.
         */
        private fun setupHelpItem(activity: FragmentActivity?) {
            val rad = mDrawerLayout?.findViewById<View>(R.id.help) as RadioButton?
            rad?.setOnClickListener {

                var fragment = activity!!.supportFragmentManager.findFragmentByTag(AboutFragment::class.java.name)
                if (fragment == null)
                    fragment = AboutFragment()
                showNewScreen(fragment, activity)
                setSelectedRadio(AboutFragment::class.java.name, rad)
            }
        }

        /**
         * Unlike Help, Settings always builds a fresh SettingsFragment, both here and from the
         * profile button in the logged-in bar.
         */
        private fun setupSettingsItem(activity: FragmentActivity?) {
            val rad = mDrawerLayout?.findViewById<View>(R.id.settingsRadioButton) as RadioButton?
            rad?.setOnClickListener {
                showSettingsScreen(activity)
                setSelectedRadio(SettingsFragment::class.java.name, rad)
            }
        }

        fun showSettingsScreen(activity: FragmentActivity?) {
            val fragment = SettingsFragment()
            showNewScreen(fragment, activity)
        }



        /**
         * Clears both radio groups, then checks any radio in menu_radio_grp whose visible text
         * equals the given label. It matches on the label, not on the class name, and it leaves
         * mSelectedRadio unchanged.
         */
        fun setSelectedRadio(text: String) {

            uncheckRadioGroup()

            val radioGrp = mDrawerLayout?.findViewById<View>(R.id.menu_radio_grp) as RadioGroup?

            if (radioGrp != null) {
                val childCount = radioGrp.childCount
                for (i in 0 until childCount) {
                    // The group also holds inflated section dividers, which are not RadioButtons,
                    // so they are skipped.
                    if (radioGrp.getChildAt(i) is RadioButton) {
                        val btn = radioGrp.getChildAt(i) as RadioButton
                        if (btn.text.toString() == text) {
                            btn.isChecked = true
                        }
                    }
                }
            }
        }


        /**
         * Navigates to ETollCalculatorFragment with the given dates, vehicle class and e-tag flag as arguments.
         */
        @JvmStatic
        fun showNew_EtollCalculatorFragment(activity: FragmentActivity?, startDate: String?,
                                            endDate: String?, vehicleClass: Int, eTag: Boolean) {

            val bundle = Bundle()
            bundle.putString("startDate", startDate)
            bundle.putString("endDate", endDate)
            bundle.putInt("vehicleClass", vehicleClass)
            bundle.putBoolean("eTag", eTag)
            val fragment = ETollCalculatorFragment()
            fragment.arguments = bundle
            showNewScreen(fragment, activity)

        }

        /**
         * The listener is wired only when an activity exists, because the click handler uses its
         * fragment manager without a null check.
         */
        private fun setupContactTrackerItem(activity: FragmentActivity?) {
            if (activity != null) {
                val rad = mDrawerLayout?.findViewById<View>(R.id.contact_tracker_radio_button) as RadioButton?
                rad?.setOnClickListener {
                    var fragment: Fragment? = activity.supportFragmentManager.findFragmentByTag(ContactTrackerFragment::class.java.name)
                    if (fragment == null)
                        fragment = ContactTrackerFragment()
                    showNewScreen(fragment, activity)
                    setSelectedRadio(ContactTrackerFragment::class.java.name, rad)
                }
            }
        }

        /**
         * Does nothing when the fragment is already visible or when there is no activity; a null
         * fragment throws at the !!. Otherwise it replaces container_left, tagging the fragment
         * with its class name, and adjusts the back stack before committing. Any exception is
         * printed and swallowed, and the drawer closes either way.
         */
        @JvmStatic
        fun showNewScreen(fragment: Fragment?, activity: FragmentActivity?, clearAllBackStack: Boolean = false) {

            if (!fragment!!.isVisible && activity != null) {

                try {
                    val containerFragment = activity.supportFragmentManager
                            .findFragmentById(R.id.container_left)

                    // Vehicle state carries over only when both the outgoing and the incoming
                    // fragment implement VehicleFragmentInterface. Moving between two vehicle
                    // screens therefore keeps the chosen vehicle and the loaded list.
                    if (containerFragment is VehicleFragmentInterface && fragment is VehicleFragmentInterface) {
                        val selectedVehicle = (containerFragment as VehicleFragmentInterface).selectedVehicle
                        val arrayOfVehicles = (containerFragment as VehicleFragmentInterface).arrayOfVehicles
                        (fragment as VehicleFragmentInterface).selectedVehicle = selectedVehicle
                        fragment.arrayOfVehicles = arrayOfVehicles
                    }

                    val fragmentManager: FragmentManager
                    val fragmentTransaction: FragmentTransaction
                    fragmentManager = activity.supportFragmentManager
                    fragmentTransaction = fragmentManager.beginTransaction()
                    // The same slide pair is used for enter, exit, pop-enter and pop-exit.
                    fragmentTransaction.setCustomAnimations(R.animator.slide_in_up, R.animator.slide_out_up, R.animator.slide_in_up, R.animator.slide_out_up)
                            .replace(R.id.container_left, fragment, fragment.javaClass.name)
                    // For Home, the stack is first popped back to the entry named by Home's class
                    // name, with flag 0 keeping that entry, and the loop then empties it. The
                    // replace itself is never added to the stack, so Home becomes the root and
                    // Back leaves it. These pops run immediately, before the pending replace is
                    // committed.
                    if (fragment is Home) {
                        activity.supportFragmentManager.popBackStackImmediate(fragment.javaClass.name, 0)
                        while (activity.supportFragmentManager.backStackEntryCount > 0) {
                            activity.supportFragmentManager.popBackStackImmediate()
                        }
                    } else {
                        // With clearAllBackStack, the stack is popped down to one entry and this
                        // replace is not recorded; for example, with three entries two are popped.
                        // Otherwise a new entry is named from the class name plus the current Date
                        // string, so repeated visits to one screen get distinct names.
                        if (clearAllBackStack) {
                            while (activity.supportFragmentManager.backStackEntryCount > 1) {
                                activity.supportFragmentManager.popBackStackImmediate()
                            }
                        } else
                            fragmentTransaction.addToBackStack(fragment.javaClass.name + Date().toString())
                    }

                    // commit() is asynchronous. Calling it after the activity has saved its state
                    // raises IllegalStateException, which is caught below, so the screen simply
                    // does not change.
                    fragmentTransaction.commit()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The drawer closes even when the transaction threw.
                closedDrawer()
            }


        }

        /**
         * Logout clears the stored auth tokens, the remember-me flag and the logged-in flag, then
         * finishes this activity and launches SplashActivity. The login item instead pushes a new
         * Login screen.
         */
        private fun setupLogoutAndLoginItem(activity: FragmentActivity?) {
            val rad = mDrawerLayout?.findViewById<View>(R.id.logout) as RadioButton?

            rad?.setOnClickListener {
                Injector.getAuthenticationRepository(activity!!)
                        .clearAllAuthTokens(activity)
                MyStore.setRememberMe(activity, false)
                TrackerApplication.setIsLoggedIn(false, activity)
                val i = Intent(activity, SplashActivity::class.java)
                activity.finish()
                activity.startActivity(i)
            }

            mDrawerLayout?.let {
                val loginButton = it.findViewById<View>(R.id.login_in_drawer) as RadioButton

                loginButton.setOnClickListener { showNewScreen(Login(), activity) }
            }

        }

        /*Drawers*/
        @JvmStatic
        fun setMenuItemsForHome(activity: FragmentActivity) {

            // Builds the drawer as a LinkedHashMap from fragment class name to label, and
            // insertion order becomes the menu order. The keys section and emergency are markers,
            // not classes. Logged out with no dynamic content, this gives Home, a divider and
            // Assistance. A logged-in main member with dynamic content and inbox enabled gets
            // Home, Inbox, a divider, products, Assistance, Medical aid, Contact, Settings and
            // About.
            val linkedHashMap = LinkedHashMap<String, String>()
            val hasDynamicContent = DynamicContentRepository.getInstance(activity).hasDynamicContent()
            val isMainMember = Injector.getAuthenticationRepository(activity).isMainMember(activity)
            // Add in pairs of { CLASS_NAME, Friendly Name }

            val isLoggedIn = TrackerApplication.getIsLoggedIn(activity)
            linkedHashMap[Home::class.java.name] = activity.getString(R.string.home)
            if (isLoggedIn) {
                val inboxUnread = TrackerApplication.getInboxUnread()
                if (FunctionChecker().hasAtLeastOneEnabled(activity, FunctionName.INBOX)) {
                    // When unread returns, say, 3, the label reads Inbox (3); an empty value gives
                    // the plain inbox label.
                    if (!inboxUnread.isEmpty())
                        linkedHashMap[InboxFragment::class.java.name] = activity.getString(R.string.inbox) + " (" + inboxUnread + ")"
                    else
                        linkedHashMap[InboxFragment::class.java.name] = activity.getString(R.string.inbox)
                }
            }
            // Map keys are unique, so this builder can add only one divider.
            // setNavigationMenuItems recognises it by the section prefix.
            linkedHashMap["section"] = ""
            if (hasDynamicContent) {
                linkedHashMap[DynamicProductExpandedListFragment::class.java.name] = activity.getString(R.string.tracker_products)
            }
            //put in "emergency" tag. this will be used for on clicks.
            linkedHashMap["emergency"] = activity.getString(R.string.assistance)
            if (isMainMember && isLoggedIn) {
                linkedHashMap[MedicalAidFragment::class.java.name] = activity.getString(R.string.medical_aid)

            }

            if (hasDynamicContent) {
                linkedHashMap[ContactTrackerFragment::class.java.name] = activity.getString(R.string.contact_tracker)
            }

            if (isLoggedIn) {
                linkedHashMap[SettingsFragment::class.java.name] = activity.getString(R.string.settings)
            }
            if (hasDynamicContent) {
                linkedHashMap[AboutFragment::class.java.name] = activity.getString(R.string.about_us)
            }

            // The bottom logout and login items are synced here as well, because this method can
            // run without setUp or onResume running again.
            setIsLogoutShowing(TrackerApplication.getIsLoggedIn(activity))
            setNavigationMenuItems(activity.supportFragmentManager, linkedHashMap, activity, false)
        }

        /**
         * Clears menu_radio_grp and inflates one view per map entry. The label and class arrays
         * come from the same LinkedHashMap, so index i pairs each label with its class. Passing
         * noCheck as true skips restoring the previous selection.
         */
        @JvmStatic
        fun setNavigationMenuItems(fm: FragmentManager?, items: LinkedHashMap<String, String>, activity: FragmentActivity, noCheck: Boolean) {
            val radioGrp = mDrawerLayout?.findViewById<View>(R.id.menu_radio_grp) as RadioGroup?
            radioGrp?.removeAllViews()

            val arrTitles = items.values.toTypedArray()
            val classes = items.keys.toTypedArray()

            val layoutParams = RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val count = arrTitles.size

            for (i in 0 until count) {
                // Any key starting with section becomes a non-clickable divider row instead of a
                // radio.
                if (classes[i].startsWith("section")) {
                    val myView = activity.layoutInflater.inflate(R.layout.menu_section, null, false)
                    myView.layoutParams = layoutParams
                    radioGrp?.addView(myView)
                } else {
                    val rad = activity.layoutInflater.inflate(R.layout.dynamic_list_item_layout, null, false) as RadioButton
                    rad.layoutParams = layoutParams
                    // Each radio's id is offset by its index, so the buttons inflated in one pass
                    // get distinct ids.
                    rad.id = 999999999 + i
                    rad.text = arrTitles[i]

                    //set onclicks
                    if (classes[i] == "emergency") {
                        // The emergency entry does not navigate: it closes the drawer and opens
                        // the dialog with whatever emergencyNumbers holds at tap time.
                        rad.setOnClickListener {
                            mDrawerLayout!!.closeDrawer(Gravity.RIGHT)
                            EmergencyContactDialog.showEmergencyDialog(activity, emergencyNumbers)
                        }
                    } else {

                        if (mSelectedRadio === classes[i] && !noCheck) {
                            setSelectedRadio(mSelectedRadio, rad)
                        }
                        rad.setOnClickListener {
                            // The radio is disabled on the first tap so repeated taps cannot start
                            // duplicate navigations. Nothing here enables it again; the next
                            // rebuild of the group replaces it.
                            rad.isEnabled = false
                            rad.isClickable = false

                            // The inbox label may carry an unread count, so analytics logs the
                            // plain inbox string and the event value stays the same whatever the
                            // count.
                            if (arrTitles[i].contains(activity.getString(R.string.inbox))) {
                                logCustom(true, activity.getString(R.string.inbox))
                            } else
                                logCustom(true, arrTitles[i])
                            setSelectedRadio(arrTitles[i], rad)
                            var fragment = activity.supportFragmentManager.findFragmentByTag(arrTitles[i])
                            try {
                                if (fragment == null)
                                    // Reflection needs a public no-argument constructor. Lookup
                                    // and creation failures are swallowed, so the tap does nothing
                                    // and the item stays disabled.
                                    fragment = Class.forName(classes[i]).newInstance() as Fragment
                                showNewScreen(fragment, activity)
                            } catch (e: ClassNotFoundException) {
                            } catch (e: InstantiationException) {
                            } catch (e: IllegalAccessException) {
                            }
                        }
                    }

                    radioGrp?.addView(rad)
                }
            }
        }

        /**
         * Logs an App_Event with a single value parameter, but only when isEnabled is true; if the
         * analytics instance is null, nothing is logged.
         */
        fun logCustom(isEnabled: Boolean, eventText: String?) {
            if (isEnabled) {
                val b = Bundle()
                b.putString("value", eventText)
                TrackerApplication.getFirebaseAnalytics()?.logEvent("App_Event", b)
            }
        }

        /*FRAGMENT NAVIGATION*/

        private fun closedDrawer() {
            // The drawer is anchored to the right edge, so it is closed with Gravity.RIGHT.
            mDrawerLayout?.closeDrawer(Gravity.RIGHT)
        }

        /*UI*/

        @JvmStatic
        fun setActionBarTitle(title: String?, activity: FragmentActivity) {
            // The logged-in layout carries a map button and a profile button that opens Settings.
            // The logged-out layout carries a map button and a login button. Either one is
            // installed as the bar's custom view.
            val rl: RelativeLayout
            val mapActionBarIcon: ImageButton
            if (TrackerApplication.getIsLoggedIn(activity)) {
                rl = activity.layoutInflater.inflate(R.layout.actionbar_title_center_layout_logged_in, null) as RelativeLayout
                mapActionBarIcon = rl.findViewById(R.id.logged_in_map)
                actionBarMapIcon = mapActionBarIcon
                val settingsButton = rl.findViewById<ImageButton>(R.id.logged_in_profile)
                settingsButton.setOnClickListener { showSettingsScreen(activity) }
            } else {
                rl = activity.layoutInflater.inflate(R.layout.actionbar_title_center_layout_not_logged_in, null) as RelativeLayout
                mapActionBarIcon = rl.findViewById(R.id.map_actionbar)
                login_actionbar = rl.findViewById<View>(R.id.login_actionbar)
                login_actionbar?.visibility = View.VISIBLE

                login_actionbar?.setOnClickListener {
                    showNewScreen(Login(), activity)
                }
            }

            // With the GPS provider on, the map button clears the single-vehicle flag, removes any
            // right-pane fragment and loads the all-vehicles map. With GPS off, it asks first, and
            // answering No still loads the map.
            mapActionBarIcon.setOnClickListener {
                val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    MyStore.setMapSingleVehicleView(activity, false)
                    destroySplitRightFragment(activity)
                    loadMaps(null, activity)
                } else
                    showGPSDisabledAlertToUser(activity, false, null)
            }


            val vto_title = rl.viewTreeObserver
            // The padding can only be computed after layout, when rl.width is known. For a
            // 1080-pixel screen and a 1000-pixel layout, the title gets 40 pixels of left padding.
            // The listener stays registered, so this recomputes on every layout pass.
            vto_title.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {

                    val _title = rl.findViewById<TextView>(R.id.title)

                    //add padding to the left so the title is central
                    val windowManager = activity.windowManager
                    val display = windowManager.defaultDisplay
                    val size = Point()
                    display.getSize(size)

                    val screenWidth = size.x
                    val padding = (screenWidth - rl.width) / 2
                    _title.setPadding(padding, 0, 0, 0)
                    _title.visibility = View.VISIBLE
                }
            })
            val titleTextView = rl.findViewById<TextView>(R.id.title)
            titleTextView.text = title
            // Nothing is shown before setUp has stored mActionBar.
            mActionBar?.setCustomView(rl, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
        }




        @JvmStatic
        fun hideMapIcon(activity: FragmentActivity?){
            // The icon reference only exists after a logged-in setActionBarTitle, hence the login
            // check.
            if (activity != null && TrackerApplication.getIsLoggedIn(activity))
                actionBarMapIcon?.visibility=View.GONE
        }

        @JvmStatic
        fun loadMaps(mVehicle: Vehicle?, activity: Activity?) {
            if (activity == null)
                return

            val fragment: Fragment
            if (DeviceUtils.deviceSupportsMaps(activity)) {
                val mapFragment = MapFragment()
                mapFragment.selectedVehicle = mVehicle
                fragment = mapFragment

            } else {
                val gpuRenderer = MyStore.getGPURenderer(activity) as String
                val loweredGpuRenderer = gpuRenderer.toLowerCase()
                val b = Bundle()
                b.putString("DeviceManufacturer", DeviceUtils.getDeviceDetails().deviceManufacturer)
                b.putString("DeviceModel", DeviceUtils.getDeviceDetails().deviceModel)
                b.putString("AppVersion", "3.2.3")
                b.putString("GPU", loweredGpuRenderer)
                b.putString("OSVersion", Build.VERSION.RELEASE)
                TrackerApplication.getFirebaseAnalytics()?.logEvent("PowerVR_Maps_Not_Supported", b)
                fragment = StaticMapFragment()
            }

            //Set the actionbar
            val title: String

            if (mVehicle != null) {
                title = "Location: " + mVehicle.alias
            } else {
                title = "Location"
            }
            // This cast requires both map fragment types to implement
            // BackHandledFragmentInterface.
            setupActionBarWithBackButtonAndText(activity, fragment as BackHandledFragmentInterface, title)


            // Navigation goes through the activity tracked by TrackerApplication rather than the
            // parameter; if that is null, showNewScreen does nothing.
            val fa = TrackerApplication.getActivity()
            showNewScreen(fragment, fa as FragmentActivity?)
        }

        @JvmStatic
        fun showMapIcon(activity: FragmentActivity?) {
            // The icon is shown only for logged-in users, and hasRetrievePlus is cleared only when
            // the icon exists.
            if (activity != null && TrackerApplication.getIsLoggedIn(activity)) {
                if(actionBarMapIcon !=null) {
                    actionBarMapIcon?.visibility = View.VISIBLE
                    hasRetrievePlus = false
                }

            }
        }




        @JvmStatic
        fun setActionBarForLogin(activity: Activity) {
            // With a null fragment, the no-items layout is used and the bar has no back button and
            // an empty title.
            setupActionBarWithBackButtonAndText(activity,null, "")
        }

        @JvmStatic
        fun setActionBarWithBackButtonAndLogo(activity: Activity) {
            setupActionBarWithBackButtonAndText(activity, null, "")
        }

        /**
         * Inflates the caller's layout. done_button acts as Back, clearing the single-vehicle map
         * flag for DriverProfile. For InboxFragment, done_button_7 is shown to toggle edit mode.
         * The layout must contain title and title_right, and setUp must already have stored
         * mActionBar.
         */
        @JvmStatic
        fun setupActionWithBackButtonForTablet(activity: Activity, layout_resource_id: Int, fragment: BackHandledFragmentInterface?, title: String?, title_right: String?, view: TripLogEditDetailView?) {


            val mCustomView = activity.layoutInflater.inflate(layout_resource_id, null) as ViewGroup

            val doneButton = mCustomView.findViewById<View>(R.id.done_button)
            if (doneButton != null) {
                toolbarBackButton = doneButton
                doneButton!!.visibility = View.VISIBLE

                doneButton.setOnClickListener(View.OnClickListener {
                    if (fragment is DriverProfile) {
                        MyStore.setMapSingleVehicleView(activity, false)
                    }
                    activity.onBackPressed()
                })
            }


            val mContinueButton = mCustomView.findViewById<View>(R.id.done_button_2) as Button?
            if (mContinueButton != null) {
                if (fragment is InboxFragment) {
                    mContinueButton!!.setOnClickListener(View.OnClickListener {

                    })
                } else {
                    mContinueButton!!.setOnClickListener(View.OnClickListener {
                        if (fragment is DriverProfile) {
                            MyStore.setMapSingleVehicleView(activity, false)
                        }
                        activity.onBackPressed()
                    })
                }
            }
            if (mContinueButton != null) {
                if (fragment is InboxFragment) {
                    mContinueButton.setOnClickListener(View.OnClickListener {

                    })
                } else {
                    mContinueButton.setOnClickListener(View.OnClickListener {
                        if (view != null) {
                            view?.save()
                        }
                    })
                }
            }

            if (fragment is DynamicProductExpandedListFragment) {
                mContinueButton!!.visibility = View.GONE
            }


            // For the inbox, the continue button is made INVISIBLE rather than GONE, so it still
            // holds its space while done_button_7 takes over.
            if (fragment is InboxFragment) {
                if (mContinueButton != null) {
                    mContinueButton.visibility = View.INVISIBLE
                    mCustomView.findViewById<View>(R.id.done_button_7).visibility = View.VISIBLE
                    mCustomView.findViewById<View>(R.id.done_button_7).setOnClickListener(View.OnClickListener {
                        (fragment as InboxFragment?)!!.onEditInbox()
                    })
                }
            }


            val productDisplay = mCustomView.findViewById<View>(R.id.title_right) as TextView
            productDisplay.text = title_right
            titleTextView = mCustomView.findViewById(R.id.title)
            titleTextView.text = title
            mActionBar!!.setCustomView(mCustomView, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
        }

        fun hideBackButton() {
            toolbarBackButton?.visibility = View.INVISIBLE
        }

        fun showBackButton() {
            toolbarBackButton?.visibility = View.VISIBLE
        }

        @JvmStatic
        fun setupActionBarWithBackButtonAndText(activity: Activity, fragment: BackHandledFragmentInterface?, title: String?) {


            val backButton: View?
            val mCustomView: ViewGroup

            mCustomView = activity.layoutInflater.inflate(if (fragment != null) R.layout.actionbar_back else R.layout.actionbar_no_items, null) as ViewGroup

            backButton = mCustomView.findViewById(R.id.done_button)
            val vto = mCustomView.viewTreeObserver
            val finalMCustomView = mCustomView
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {


                    val _title = finalMCustomView.findViewById<TextView>(R.id.title)

                    //add padding to the left so the title is central
                    val windowManager = activity.windowManager
                    val display = windowManager.defaultDisplay
                    val size = Point()
                    display.getSize(size)
                    val screenWidth = size.x
                    _title.setPadding(screenWidth - finalMCustomView.width, 0, 0, 0)
                    _title.visibility = View.VISIBLE

                    // In the inbox list view, with no current message, each layout pass replaces
                    // the title with stored counts, e.g. Inbox(2/10). This overrides the title set
                    // below.
                    if (fragment is InboxFragment && !fragment.hasCurrent()) {
                        _title.text = "Inbox(" + MyStore.getLocalMemory(activity, "inbox_unread_messages") + "/" + MyStore.getLocalMemory(activity, "inbox_total_messages") + ")"
                    }
                }
            })

            if (backButton != null) {
                toolbarBackButton = backButton
                backButton.visibility = View.VISIBLE
                backButton.setOnClickListener {
                    if (fragment is ProductDetailFragment) {
                        DynamicProductExpandedListFragment.clearCurrent()
                    }
                    if (fragment is DriverProfile) {
                        MyStore.setMapSingleVehicleView(activity, false)
                    }
                    if (fragment is InboxFragment && fragment.switchingViews())
                        // Rebuilding the bar with the inbox title keeps the user in the inbox, and
                        // the new layout listener puts the counts back.
                        setupActionBarWithBackButtonAndText(activity, fragment, activity.getString(R.string.inbox))
                    else
                        activity.onBackPressed()
                }
            }
            titleTextView = mCustomView.findViewById(R.id.title)
            titleTextView.text = title


            mActionBar?.setDisplayShowHomeEnabled(false)
            mActionBar?.setCustomView(mCustomView, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
            // The custom view's parent is expected to be a Toolbar. Its padding and content insets
            // are zeroed so the custom view starts at the bar's left edge.
            val parent = mActionBar?.customView?.parent as Toolbar?
            if (parent != null) {
                parent.setPadding(0, 0, 0, 0)
                parent.setContentInsetsAbsolute(0,0)
            }

        }

        private fun showLogout() {
            setIsLogoutShowing(true)
        }

        private fun hideLogout() {
            setIsLogoutShowing(false)
        }

        private fun setIsLogoutShowing(isShow: Boolean) {
            // Views may only be touched on the main thread, so calls from other threads return
            // silently. A null drawer also returns, and a missing view is caught as a
            // NullPointerException.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                return
            }

            try {
                if (isShow) {


                    val drawerLayout = mDrawerLayout ?: return
                    drawerLayout.findViewById<View>(R.id.login_in_drawer).visibility = View.GONE
                    drawerLayout.findViewById<View>(R.id.logout).visibility = View.VISIBLE
                } else {
                    val drawerLayout = mDrawerLayout ?: return
                    drawerLayout.findViewById<View>(R.id.login_in_drawer).visibility = View.VISIBLE
                    drawerLayout.findViewById<View>(R.id.logout).visibility = View.GONE
                }
            } catch (e: NullPointerException) {
                e.printStackTrace()
            }

        }

        /*Drawer menu*/

        fun setSelectedRadio(radioClass: String?, rad: RadioButton?) {

            // Clears both the main group and the bottom group before recording the selection, so
            // at most this one radio is left checked across them. A null radio records the value
            // without checking anything.
            uncheckRadioGroup()
            mSelectedRadio = radioClass

            if (rad == null)
                return
            rad.isChecked = true
        }


        /**
         * The drawer has two independent RadioGroups, so both must be cleared to remove every
         * check mark.
         */
        fun uncheckRadioGroup() {

            val radioGrp = mDrawerLayout?.findViewById<View>(R.id.menu_radio_grp) as RadioGroup?
            radioGrp?.clearCheck()

            val radioGrp2 = mDrawerLayout?.findViewById<View>(R.id.bottom_radio_group) as RadioGroup?
            radioGrp2?.clearCheck()


        }

        /**
         * The dialog cannot be dismissed and needs an answer. Yes opens the system location
         * settings and loads nothing. No loads the map anyway: the given vehicle with the
         * single-vehicle flag set when single is true, otherwise all vehicles.
         */
        fun showGPSDisabledAlertToUser(activity: Activity, single: Boolean, selectedVehicle: Vehicle?) {
            val alertDialogBuilder = AlertDialog.Builder(activity)
            alertDialogBuilder.setMessage("GPS is disabled on your device. Would you like to enable it?")
                    .setCancelable(false)
                    .setPositiveButton("Yes",
                            DialogInterface.OnClickListener { dialog, id ->
                                val callGPSSettingIntent = Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                activity.startActivity(callGPSSettingIntent)
                            })
            alertDialogBuilder.setNegativeButton("No"
            ) { dialog, id ->
                dialog.cancel()
                if (single) {
                    MyStore.setMapSingleVehicleView(activity, true)
                    loadMaps(selectedVehicle, activity)

                } else {
                    MyStore.setMapSingleVehicleView(activity, false)
                    loadMaps(null, activity)
                }

            }
            val alert = alertDialogBuilder.create()
            alert.show()
        }

        /**
         * Removes whatever fragment sits in container_right. An IllegalStateException from
         * committing after the state was saved is logged through Timber instead of crashing.
         */
        fun destroySplitRightFragment(activity: FragmentActivity) {
            try{
                val fragment = activity.supportFragmentManager.findFragmentById(R.id.container_right)
                if (fragment != null) {
                    activity.supportFragmentManager.beginTransaction().remove(fragment).commit()
                }
            }catch (e: IllegalStateException){
                Timber.d(e)
            }


        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model is scoped to this fragment through a factory that supplies the
        // application and the dynamic content repository.
        val factory = EmergencyNumbersViewModelFactory(TrackerApplication.INSTANCE as Application, DynamicContentRepository.getInstance(requireContext()))
        emergencyNumbersViewModel = ViewModelProvider(this,factory).get(EmergencyNumbersViewModel::class.java)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
        // The !! requires the host to have a support action bar; setUp later turns the up
        // indicator back on.
        actionBar!!.setDisplayHomeAsUpEnabled(false)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        mDrawerView = inflater.inflate(
                R.layout.fragment_navigation_drawer, container, false) as RelativeLayout


        // Observation starts when the view is created, so the emergency numbers are available
        // before the user can open the drawer.
        observeEmergencyNumbers()

        return mDrawerView
    }

    /**
     * The host must call this with its DrawerLayout before the static helpers can find drawer
     * views. setDisplayOptions replaces the whole option set with custom view only, so it
     * overrides the flags set just above.
     */
    fun setUp(fragmentId: Int, drawerLayout: DrawerLayout?) {
        mDrawerLayout = drawerLayout
        mActionBar = actionBar

        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayShowCustomEnabled(true)
        actionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)

        setupToggle()

        configureBottomMenu(activity)
    }

    /**
     * Requires mDrawerLayout to be set, which setUp does just before calling this.
     */
    private fun setupToggle() {
        mDrawerToggle = object : ActionBarDrawerToggle(activity as Activity?, mDrawerLayout, R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
                // Drawer callbacks can arrive after the fragment is detached, when activity would
                // be null, so they stop there.
                if (!isAdded) {
                    return
                }
                activity!!.invalidateOptionsMenu() // calls onPrepareOptionsMenu()
            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                if (!isAdded) {
                    return
                }

                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true
                    val sp = context
                    if (sp != null) {
                        MyStore.setUserLearnedDrawer(sp, true)
                    }
                }


                activity!!.invalidateOptionsMenu()
            }
        }


        // syncState is posted so it runs after the layout has restored the drawer's open or closed
        // state.
        mDrawerLayout!!.post { (mDrawerToggle as ActionBarDrawerToggle).syncState() }


        // setDrawerListener replaces any previously set listener with this toggle.
        mDrawerLayout!!.setDrawerListener(mDrawerToggle)

        // When the device cannot place calls, the fixed emergency item is hidden; otherwise its
        // click opens the same dialog as the menu's emergency entry.
        checkEmergencyRadio()

        mDrawerLayout!!.findViewById<View>(R.id.emergency_radio).setOnClickListener {
            mDrawerLayout!!.closeDrawer(Gravity.RIGHT)
            EmergencyContactDialog.showEmergencyDialog(activity, emergencyNumbers)
        }


    }

    private fun observeEmergencyNumbers() {
        // Null values are ignored, so the companion keeps the last known list.
        emergencyNumbersViewModel!!.getEmergencyNumbers().observe(viewLifecycleOwner, Observer {
            if (it != null)
                emergencyNumbers = it
        })
    }

    private fun checkEmergencyRadio() {
        if (!TrackerApplication.canMakeCalls(activity)) {
            mDrawerLayout!!.findViewById<View>(R.id.emergency_radio).visibility = View.GONE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Forwarding the new configuration lets the toggle update its indicator.
        if (mDrawerToggle != null)
            mDrawerToggle!!.onConfigurationChanged(newConfig)
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the login and logout items on every resume, for example after returning from
        // Login.
        configureBottomMenu(activity)
    }

    val actionBar: ActionBar?
        get() {
            // The host must be an AppCompatActivity, or this cast throws; the action bar itself
            // may be null.
            return (activity as AppCompatActivity).supportActionBar
        }


}
