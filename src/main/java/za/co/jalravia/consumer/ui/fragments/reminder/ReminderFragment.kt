/*
 * Shows the selected vehicle's reminders as tabs, with one ViewPager page per reminder type.
 * onCreate builds the pager adapter and asks the view model to load push devices. onCreateView
 * inflates the layout, wires the pager to the tabs and starts observing reminder types, and
 * onResume reloads those types each time. When the types arrive LOADED, the fragment fetches the
 * stored schedules, decides whether an Other tab is needed and fills the adapter once per fragment
 * instance, flagging each tab by the vehicle's function state. Credential errors open the login
 * screen and other errors show a toast.
 */
package za.co.jalravia.consumer.ui.fragments.reminder

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import timber.log.Timber
import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.databinding.ReminderActivityBinding
import za.co.jalravia.consumer.exceptions.LoginException
import za.co.jalravia.consumer.model.ReminderTypesDataState
import za.co.jalravia.consumer.ui.adapters.ReminderViewPagerAdapter
import za.co.jalravia.consumer.ui.fragments.BackHandledFragment
import za.co.jalravia.consumer.ui.fragments.Login
import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment
import za.co.jalravia.consumer.utils.Injector
import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker
import za.co.jalravia.consumer.utils.functionUtils.FunctionName
import za.co.jalravia.consumer.utils.functionUtils.FunctionState
import za.co.jalravia.model.exception.CredentialsInvalidException

class ReminderFragment : BackHandledFragment() {
    private val functionChecker = FunctionChecker()

    /**
     * Shared by every instance of the fragment; onCreateView resets it to 0 each time a view is
     * built.
     */
    companion object {
        var viewpagerSelectedIndex = 0
    }

    /**
     * Created once in onCreate with the child fragment manager, so tabs added to it outlive view
     * recreation, as does the viewPagerSetupDone flag.
     */
    private lateinit var adapter: ReminderViewPagerAdapter
    private var binding: ReminderActivityBinding? = null
    /**
     * Guards populateViewPager so tabs are added only once. Later emissions, including ones after
     * the view is rebuilt, add nothing, because the flag lives on the fragment rather than the
     * view.
     */
    private var viewPagerSetupDone: Boolean = false
    /**
     * Main-thread handler for the delayed tab restore; onDestroyView clears its pending work.
     */
    private val tabRestoreHandler = Handler(Looper.getMainLooper())

    /**
     * Created on first access, which is the call in onCreate, and scoped to this fragment through
     * the factory from Injector.
     */
    private val remindersViewModel: RemindersViewModel by lazy {
        ViewModelProvider(
            this,
            Injector.getMaintenanceTaskViewModelFactory(requireContext())
        )[RemindersViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ReminderViewPagerAdapter(childFragmentManager)
        remindersViewModel.loadPushDevices()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.reminder_activity,
            container,
            false
        )
        // Must run after inflation, since it reads the pager and tabs from the binding.
        setBinding()

        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(
            requireActivity(),
            this,
            getString(R.string.notification_reminder)
        )
        viewpagerSelectedIndex = 0
        // Observers use viewLifecycleOwner, so they are tied to this view and dropped when it is
        // destroyed.
        setupObservers()
        return binding?.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Records in MyStore that this screen has saved its state.
        MyStore.setReminderFragmentState(requireContext(), true)
    }

    override fun onResume() {
        super.onResume()
        // Reloads reminder types on every resume, so the observer in setupObservers can fire
        // again; viewPagerSetupDone stops the tabs from being added twice.
        remindersViewModel.onLoadTypes()
    }

    override fun onDestroyView() {
        // Drops the pending 600 ms tab restore, whose body calls requireView() and would throw
        // once the view is gone.
        tabRestoreHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private fun setupObservers() {
        //Load Types
        remindersViewModel.getReminderTypes().observe(viewLifecycleOwner) { data ->
            checkNotNull(data) { "Data state should not be null" }
            // Hands the state to the layout's bindings before the code branches on it.
            binding?.reminder = data
            if (data.state == ReminderTypesDataState.State.ERROR) {
                // Credential or login failures send the user to the Login screen, and any other
                // error shows a generic toast. Either way the observer returns before reaching the
                // LOADED branch.
                if (data.error is CredentialsInvalidException || data.error is LoginException) {
                    NavigationDrawerFragment.showNewScreen(Login(), activity)
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.request_error),
                        Toast.LENGTH_LONG
                    ).show()
                }
                return@observe
            }
            if (ReminderTypesDataState.State.LOADED == data.state) {
                // Each LOADED emission starts a new observation of the schedules fetched from the
                // service, and every one of them ends at the viewPagerSetupDone guard.
                remindersViewModel.populateDaoWithRemindersFromService()
                    .observe(viewLifecycleOwner, {
                        // data is the outer state that was just checked as LOADED, so this
                        // normally hides the progress bar.
                        showProgress(ReminderTypesDataState.State.LOADING == data.state)
                        // Without a selectedVehicle nothing is populated and the flag stays false,
                        // so a later emission can still fill the pager.
                        if (selectedVehicle != null) {
                            val reminderList =
                                it.filter { schedule ->
                                    when (schedule.type) {
                                        "Other" -> {
                                            // Keeps only Other schedules whose first vehicle has a
                                            // non-null id equal to the selected vehicle's id. For
                                            // example, an Other schedule for vehicle 7 counts when
                                            // vehicle 7 is selected, while a schedule of any other
                                            // type never counts.
                                            schedule.vehicles?.firstOrNull()?.vehicleId != null && schedule.vehicles?.firstOrNull()?.vehicleId == selectedVehicle?.id
                                        }
                                        else -> false
                                    }
                                }
                            // No matching Other schedule means no Other tab, and one or more
                            // matches add it. Both branches set the flag before populating, so
                            // only the first emission that gets this far decides.
                            if (reminderList.isEmpty()) {
                                if (!viewPagerSetupDone) {
                                    viewPagerSetupDone = true
                                    populateViewPager(data)
                                }
                            } else {
                                if (!viewPagerSetupDone) {
                                    viewPagerSetupDone = true
                                    populateViewPager(data, true)
                                }
                            }
                        }
                    })
            }
            Timber.d(data.state.name)
        }
    }

    private fun setBinding() {
        // Lets data-binding expressions in the layout observe LiveData under this fragment's
        // lifecycle.
        binding?.lifecycleOwner = this
        binding?.viewpager?.let { setupViewPager(it) }
        // Runs after the pager has its adapter, because the posted restore selects a page on it.
        checkPreviousSelectedTabIndex()
        binding?.tabs?.setupWithViewPager(binding?.viewpager)
    }

    private fun setupViewPager(viewPager: ViewPager) {
        viewPager.adapter = adapter
        // ViewPager raises limits below 1 to its default of 1, so neighbouring pages are still
        // kept alive.
        viewPager.offscreenPageLimit = 0
        binding?.tabs?.setupWithViewPager(binding?.viewpager)
    }

    private fun checkPreviousSelectedTabIndex() {
        // The argument key is the Java class name of Int, and the tab index is restored only when
        // the arguments contain it.
        val key = Int::class.java.name
        if (arguments?.containsKey(key) == true) {
            // Runs 600 ms later on the main thread and selects the page from the arguments with a
            // smooth scroll. ViewPager clamps an index past the last page to the last page.
            tabRestoreHandler.postDelayed({
                requireView().findViewById<ViewPager>(R.id.viewpager).setCurrentItem(
                    arguments?.run {
                        viewpagerSelectedIndex
                        getInt(key)
                    }!!, true
                )
                // Makes the adapter report its current tabs to the pager again.
                requireView().findViewById<ViewPager>(R.id.viewpager).adapter?.notifyDataSetChanged()
            }, 600)
        }
    }

    /**
     * Reports true unconditionally for this screen.
     */
    override fun canGoBack(): Boolean {
        return true
    }

    private fun checkFunctionState(
        functionName: FunctionName,
        selectedVehicleId: Int
    ): FunctionState {
        // Delegates to FunctionChecker, which answers from the context, the vehicle id and the
        // function name.
        return functionChecker.getFunctionState(
            requireContext(),
            selectedVehicleId,
            functionName
        )
    }

    /**
     * Adds up to four tabs in fixed order: Vehicle Service, Vehicle Licence Renewal, Drivers
     * Licence Renewal and, when withOther is set, Other. Each of the first three appears only if
     * its type in data is non-null and its state is ENABLED or DISABLED, and the last newInstance
     * argument is true for DISABLED. Example: service ENABLED, licence DISABLED, and driver
     * ENABLED with a null driverLicenceType, with withOther true, gives three tabs, the second
     * flagged true.
     */
    private fun populateViewPager(data: ReminderTypesDataState, withOther: Boolean = false) {
        // Adds no tabs when the binding has not been created.
        if (binding != null) {
            val selectedVehicle = this.selectedVehicle
            selectedVehicle?.let {
                when (checkFunctionState(
                    FunctionName.NOTIFICATIONS_VEHICLE_SERVICE_INTERVAL_REMINDER,
                    selectedVehicle.id.toInt()
                )
                ) {
                    // Unlike the two tabs below, the service tab passes false explicitly when
                    // enabled.
                    FunctionState.ENABLED -> {
                        data.serviceType?.let {
                            adapter.addFragment(
                                ReminderListFragment.newInstance(
                                    selectedVehicle.odometer,
                                    data.serviceType,
                                    "Vehicle Service",
                                    selectedVehicle.id,
                                    false
                                ),
                                getString(R.string.notification_reminder_type_vehicle_service)
                            )
                        }
                    }
                    FunctionState.DISABLED -> {
                        data.serviceType?.let {
                            adapter.addFragment(
                                ReminderListFragment.newInstance(
                                    selectedVehicle.odometer,
                                    data.serviceType,
                                    "Vehicle Service",
                                    selectedVehicle.id,
                                    true
                                ),
                                getString(R.string.notification_reminder_type_vehicle_service)
                            )
                        }
                    }
                }
                when (checkFunctionState(
                    FunctionName.VEHICLE_LICENCE_DISK_RENEWAL,
                    selectedVehicle.id.toInt()
                )
                ) {
                    FunctionState.ENABLED -> {
                        data.vehicleLicenceType?.let {
                            adapter.addFragment(
                                ReminderListFragment.newInstance(
                                    selectedVehicle.odometer,
                                    data.vehicleLicenceType,
                                    "Vehicle Licence Renewal",
                                    selectedVehicle.id
                                ),
                                getString(R.string.notification_reminder_type_vehicle_licence_renewal)
                            )
                        }
                    }
                    FunctionState.DISABLED -> {
                        data.vehicleLicenceType?.let {
                            adapter.addFragment(
                                ReminderListFragment.newInstance(
                                    selectedVehicle.odometer,
                                    data.vehicleLicenceType,
                                    "Vehicle Licence Renewal",
                                    selectedVehicle.id,
                                    true
                                ),
                                getString(R.string.notification_reminder_type_vehicle_licence_renewal)
                            )
                        }
                    }
                }
                when (checkFunctionState(
                    FunctionName.DRIVER_LICENCE_RENEWAL,
                    selectedVehicle.id.toInt()
                )
                ) {
                    FunctionState.ENABLED -> {
                        data.driverLicenceType?.let {
                            adapter.addFragment(
                                ReminderListFragment.newInstance(
                                    selectedVehicle.odometer,
                                    data.driverLicenceType,
                                    "Drivers Licence Renewal",
                                    selectedVehicle.id
                                ),
                                getString(R.string.notification_reminder_type_driver_licence_renewal)
                            )
                        }
                    }
                    FunctionState.DISABLED -> {
                        data.driverLicenceType?.let {
                            adapter.addFragment(
                                ReminderListFragment.newInstance(
                                    selectedVehicle.odometer,
                                    data.driverLicenceType,
                                    "Drivers Licence Renewal",
                                    selectedVehicle.id,
                                    true
                                ),
                                getString(R.string.notification_reminder_type_driver_licence_renewal)
                            )
                        }
                    }
                }
                // The Other tab has no reminder type, so it gets null; setupObservers sets
                // withOther when a matching Other schedule exists.
                if (withOther) {
                    adapter.addFragment(
                        ReminderListFragment.newInstance(
                            selectedVehicle.odometer,
                            null,
                            "Other",
                            selectedVehicle.id
                        ),
                        getString(R.string.notification_reminder_type_other)
                    )
                }
            }
        }
    }


    /**
     * Looks the bar up through requireView, so it must only run while the view exists.
     */
    private fun showProgress(show: Boolean) {
        if (show) {
            requireView().findViewById<ProgressBar>(R.id.reminders_progress).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<ProgressBar>(R.id.reminders_progress).visibility = View.GONE
        }
    }

}
