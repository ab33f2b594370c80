/*
 * Shows one vehicle's maintenance reminders in a list and lets the user add, edit, reschedule or
 * delete them. newInstance packs every input into the arguments Bundle. onCreateView reads the
 * type, odometer and vehicle id and wires the add button. onActivityCreated builds the adapter,
 * attaches the observer and only then asks the view model to load. Each LOADED state is filtered
 * down to reminders linked to the selected vehicle before it reaches the adapter. Whether the
 * layout has a right-hand container decides if a reminder opens as a new screen or beside the
 * list.
 */
package za.co.jalravia.consumer.ui.fragments.reminder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import timber.log.Timber
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskSchedules
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskTypes
import za.co.jalravia.consumer.exceptions.LoginException
import za.co.jalravia.consumer.model.ReminderListDataState
import za.co.jalravia.consumer.ui.adapters.RemindersAdapter
import za.co.jalravia.consumer.ui.fragments.Login
import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment
import za.co.jalravia.consumer.ui.viewModels.ReminderListViewModel
import za.co.jalravia.consumer.utils.Injector
import za.co.jalravia.model.exception.CredentialsInvalidException

class ReminderListFragment : Fragment() {

    /**
     * Holds a type name such as "Vehicle Service"; showOrHideFab uses it to decide whether the add
     * button is visible.
     */
    var reminderType: String? = null
    var selectedVehicleOdometerReading: Double? = null
    var selectedVehicleId: Long? = null
    /**
     * Created lazily on first access, which is only after onActivityCreated starts, so
     * requireContext() already has a context.
     */
    private val remindersViewModel: ReminderListViewModel by lazy {
        ViewModelProvider(
            this,
            Injector.getMaintenanceSchedulesViewModelFactory(requireContext())
        )
            .get(ReminderListViewModel::class.java)
    }

    lateinit var reminderAddButton: FloatingActionButton

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_reminder_list, container, false)
        reminderAddButton = view.findViewById(R.id.reminder_add_button)
        // newInstance stores a String under this key with putSerializable, so reading it back as a
        // String returns that value.
        reminderType = arguments?.getString(REMINDER_TYPE_ENUM_ARG)
        // Bundle returns 0.0 for a missing key, so this is null only when there are no arguments
        // at all.
        selectedVehicleOdometerReading = arguments?.getDouble(SELECTED_VEHICLE_CURRENT_ODO)
        selectedVehicleId = arguments?.getLong(SELECTED_VEHICLE_ID)

        reminderAddButton.setOnClickListener {
            // Passing SHOULD_ADD_REMINDER_ID_ARG in place of a real reminder id opens the add
            // screen for a new reminder of this type.
            NavigationDrawerFragment.showNewScreen(
                ReminderAddFragment.newInstanceWithType(
                    ReminderAddFragment.SHOULD_ADD_REMINDER_ID_ARG,
                    reminderType,
                    selectedVehicleOdometerReading,
                    selectedVehicleId
                ), activity
            )
        }
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val arguments = this.arguments

        // Throws IllegalStateException when no arguments were given; after it, arguments is
        // smart-cast to non-null.
        checkNotNull(arguments) {
            "Arguments must be provided"
        }
        val remindersType =
            arguments.getParcelable<MaintenanceTaskTypes>(REMINDERS_TYPE_ARG)
        val reminderDisableState =
            arguments.getBoolean(REMINDER_DISABLE_STATE)

        if (remindersType != null) {
            // The !! throws if the chosen task type has no id.
            remindersViewModel.taskTypeId = remindersType.id!!
        }
        // The tablet layout is detected only by whether this side container exists in the inflated
        // view.
        val isTablet = requireView().findViewById<FrameLayout>(R.id.reminder_right_container) != null
        val remindersAdapter =
            RemindersAdapter(
                listener,
                remindersType,
                isTablet,
                reminderDisableState,
                (arguments.get(SELECTED_VEHICLE_ID) as? Long) ?: 0L,
                selectedVehicleOdometerReading
            )
        with(requireView().findViewById<RecyclerView>(R.id.reminder_list)) {
            layoutManager = LinearLayoutManager(activity)
            adapter = remindersAdapter
        }
        // A cache size of 0 keeps no off-screen item views, so every item scrolled back into view
        // is rebound by the adapter.
        requireView().findViewById<RecyclerView>(R.id.reminder_list).setItemViewCacheSize(0)
        setupObservers()
        // Runs after setupObservers so the loaded result has an observer to reach.
        remindersViewModel.onLoadReminders()
    }

    /**
     * Initialised when the fragment is constructed, so it already exists when onActivityCreated
     * hands it to the adapter.
     */
    val listener: RemindersAdapter.ReminderListeners =
        object : RemindersAdapter.ReminderListeners {

            override fun onEditClick(
                selectedVehicleOdometerReading: Double,
                reminder: MaintenanceTaskSchedules,
                isRescheduleReminder: Boolean
            ) {
                // Opens a full screen when the reminder has an id and this is a reschedule or a
                // phone layout. Example: a tablet edit with id 4 fails the check and goes to the
                // side container. On a phone, a reminder without an id does nothing.
                if (reminder.id != null && (isRescheduleReminder || requireView().findViewById<FrameLayout>(R.id.reminder_right_container) == null)
                ) {
                    NavigationDrawerFragment.showNewScreen(
                        ReminderAddFragment.newInstance(
                            reminder.id!!.toInt(),
                            selectedVehicleOdometerReading,
                            selectedVehicleId,
                            isRescheduleReminder,
                            Bundle(),
                            reminder.type
                        ), activity
                    )
                } else if (requireView().findViewById<FrameLayout>(R.id.reminder_right_container) != null) {
                    openReminderInContainer(reminder)
                }

            }

            override fun onDeleteClick(reminder: MaintenanceTaskSchedules) {
                // The dialog cannot be dismissed by tapping outside it, so the user must choose
                // delete or cancel. The !! throws if the fragment is detached.
                AlertDialog.Builder(activity!!)
                    .setCancelable(false)
                    .setTitle(getString(R.string.reminder_delete))
                    .setMessage(getString(R.string.reminder_delete_prompt))
                    .setPositiveButton(getString(R.string.reminder_delete_positive)) { _, _ ->
                        remindersViewModel.onDeleteReminder(reminder)
                    }
                    .setNegativeButton(getString(R.string.reminder_delete_negative)) { dialog, _ ->
                        dialog.cancel()
                    }
                    .create()
                    .show()
            }

            override fun onRescheduleClick(
                reminder: MaintenanceTaskSchedules,
                selectedVehicleOdometerReading: Double
            ) {
                // A reschedule is an edit with the flag set, so a reminder with an id always opens
                // full screen, even on a tablet.
                onEditClick(selectedVehicleOdometerReading, reminder, true)
            }

        }

    private fun showOrHideFab(reminders: ArrayList<MaintenanceTaskSchedules>) {
        // Service and driver's licence reminders always allow adding. A vehicle licence reminder
        // allows adding only while the filtered list is empty; for example, one existing reminder
        // hides the button. Any other type hides it.
        when (reminderType) {
            "Vehicle Service" -> {
                reminderAddButton.show()
            }
            "Drivers Licence Renewal" -> {
                reminderAddButton.show()
            }
            "Vehicle Licence Renewal" -> {
                if (reminders.isEmpty()) {
                    reminderAddButton.show()
                } else {
                    reminderAddButton.hide()
                }
            }
            else -> reminderAddButton.hide()
        }
    }

    private fun setupObservers() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        remindersViewModel.getReminders().observe(viewLifecycleOwner, Observer { dataState ->
            checkNotNull(dataState) { "Data State should not be null" }

            // if login is missing
            if (dataState.state == ReminderListDataState.State.ERROR) {
                // Credential and login failures send the user to the login screen. Any other error
                // shows a generic toast. The return skips the list update and the state log below.
                if (
                    dataState.error is CredentialsInvalidException
                    || dataState.error is LoginException
                ) {
                    NavigationDrawerFragment.showNewScreen(Login(), activity)
                } else {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.request_error),
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
                return@Observer
            }

            if (dataState.state == ReminderListDataState.State.LOADED) {
                // The adapter was set in onActivityCreated, so this cast holds as long as that
                // runs first.
                with((requireView().findViewById(R.id.reminder_list) as RecyclerView).adapter as RemindersAdapter) {
                    dataState.pushDevices?.let {
                        setPushDevices(it)
                    }
                    if (dataState.reminders != null) {
                        val reminders =
                            arguments?.getLong(SELECTED_VEHICLE_ID)
                        val mutableList = ArrayList<MaintenanceTaskSchedules>()
                        // A reminder is kept once for each of its vehicle entries that matches the
                        // id. Example: a reminder with vehicles 5 and 7, and vehicle 5 selected,
                        // is added once.
                        dataState.reminders?.forEach {
                            it.vehicles?.forEach { vehicle ->
                                if (vehicle.vehicleId == reminders && reminders != null) {
                                    mutableList.add(it)
                                }
                            }
                        }
                        // Replaces the list on the delivered state object, so that object keeps
                        // only the filtered reminders afterwards.
                        dataState.reminders = mutableList
                        showOrHideFab(mutableList)
                        dataState.reminders?.let {
                            submitList(it)
                        }
                        // The empty-state label follows the filtered list, not the unfiltered
                        // data.
                        if (mutableList.isEmpty()) {
                            requireView().findViewById<TextView>(R.id.text_view_no_reminders).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<TextView>(R.id.text_view_no_reminders).visibility =
                                View.GONE
                        }
                    }
                }
            }
            // LOADED and any non-error state, such as loading, end here with only a debug log.
            Timber.d(dataState.state.name)
        })
    }

    internal fun openReminderInContainer(reminder: MaintenanceTaskSchedules) {
        // Throws IllegalStateException when the reminder has no id, because the detail fragment
        // needs it.
        check(reminder.id != null) { "Provide reminder with an ID" }
        // Hides the side container's placeholder label once a reminder fills that space, if the
        // layout has the label.
        if (requireView().findViewById<TextView>(R.id.reminder_right_container_label) != null) {
            requireView().findViewById<TextView>(R.id.reminder_right_container_label).visibility =
                View.GONE
        }
        // Show the reminder details in the side container next to the list
        val fragment = ReminderAddFragment.newInstanceWithType(
            reminder.id!!.toInt(),
            null,
            selectedVehicleOdometerReading,
            selectedVehicleId
        )
        // Uses the child fragment manager so the detail lives inside this fragment. Adding to the
        // back stack lets Back restore the previous detail or the placeholder. The four animations
        // cover enter, exit, pop-enter and pop-exit.
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.animator.slide_in_up,
                R.animator.slide_out_up,
                R.animator.slide_in_up,
                R.animator.slide_out_up
            )
            .replace(R.id.reminder_right_container,
                fragment,
                fragment::class.java.name)
            .addToBackStack(fragment::class.java.name)
            .commit()
    }

    companion object {

        private const val REMINDER_DISABLE_STATE = "reminder_disable_state"
        private const val REMINDERS_TYPE_ARG = "reminders_type"
        private const val REMINDER_TYPE_ENUM_ARG = "reminder_type_enum"
        private const val SELECTED_VEHICLE_CURRENT_ODO = "selected_vehicle_current_odo"
        private const val SELECTED_VEHICLE_ID = "selected_vehicle_id"

        /**
         * The vehicle id is stored with putLong, so onActivityCreated's `as? Long` read succeeds.
         * disableItems defaults to false and is passed to the adapter as the disable state.
         */
        fun newInstance(
            selectedVehicleOdometerReading: Double,
            reminderType: MaintenanceTaskTypes?,
            type: String,
            selectedVehicleID: Long,
            disableItems: Boolean = false
        ) =
            ReminderListFragment().apply {
                arguments = Bundle().also { bundle ->
                    bundle.putParcelable(REMINDERS_TYPE_ARG, reminderType)
                    bundle.putSerializable(REMINDER_TYPE_ENUM_ARG, type)
                    bundle.putBoolean(REMINDER_DISABLE_STATE, disableItems)
                    bundle.putLong(SELECTED_VEHICLE_ID, selectedVehicleID)
                    bundle.putDouble(
                        SELECTED_VEHICLE_CURRENT_ODO,
                        selectedVehicleOdometerReading
                    )
                }
            }
    }

}
