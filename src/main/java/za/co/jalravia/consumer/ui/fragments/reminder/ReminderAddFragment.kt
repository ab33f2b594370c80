/*
 * Builds the add, edit or reschedule form for a reminder and drives it from one ReminderDataState
 * stream. The first state that carries types runs onTypesLoaded, which selects the type for an add
 * or loads the reminder for an edit. The loaded reminder is copied into the form once, and user
 * input is read back only when Done is pressed. The view model saves the reminder and answers with
 * SUBMITTED or ERROR, which closes the screen or shows a toast. formFilled and typesLoaded keep
 * later emissions from redoing those one-time steps.
 */
package za.co.jalravia.consumer.ui.fragments.reminder

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import java.util.Calendar
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.models.PushDevice
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskSchedules
import za.co.jalravia.consumer.model.ReminderDataState
import za.co.jalravia.consumer.ui.CalendarTools
import za.co.jalravia.consumer.ui.fragments.BackHandledFragment
import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment
import za.co.jalravia.consumer.utils.DateUtil
import za.co.jalravia.consumer.utils.Injector

/**
 * Adds, edits or reschedules a reminder of the selected vehicle: first date, repeat (months and
 * km, vehicle service only) and where it is sent (e-mail, SMS, push device).
 */
class ReminderAddFragment : BackHandledFragment() {

    /**
     * Lazy creation means the factory first runs in onViewCreated, once the fragment has a
     * context.
     */
    private val viewModel: ReminderAddViewModel by lazy {
        ViewModelProvider(this, Injector.getMaintenanceSchedulesAddViewModelFactory(requireContext()))
            .get(ReminderAddViewModel::class.java)
    }
    /**
     * SHOULD_ADD_REMINDER_ID_ARG marks an add; any other id means edit or reschedule.
     */
    private var reminderId = SHOULD_ADD_REMINDER_ID_ARG
    /**
     * Holds the date as shown on the button; save parses it and reformats it.
     */
    private var firstOccurance: String? = null
    /**
     * Stops later state emissions from overwriting fields the user has already edited.
     */
    private var formFilled = false
    /**
     * Lets onTypesLoaded run only for the first state that carries types.
     */
    private var typesLoaded = false
    private lateinit var root: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Missing arguments, or a missing key, fall back to the add id.
        reminderId = arguments?.getInt(REMINDER_ID_ARG, SHOULD_ADD_REMINDER_ID_ARG) ?: SHOULD_ADD_REMINDER_ID_ARG
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_reminder_add, container, false)
        // The odometer is truncated, so 12345.9 shows as 12345, and a missing argument shows 0.
        root.findViewById<TextView>(R.id.reminder_add_current_odo).text =
            getString(R.string.reminder_current_odo, (arguments?.getDouble(ODOMETER_ARG) ?: 0.0).toLong().toString())
        root.findViewById<Button>(R.id.reminder_add_date).setOnClickListener { pickDate() }
        root.findViewById<Button>(R.id.reminder_add_device).setOnClickListener { pickDevice(it) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getReminderDataState().observe(viewLifecycleOwner) { showState(it) }
        // Loading the types drives the first showState calls through the observer above.
        viewModel.onLoadReminderTypes()
    }

    /** Runs once the types are loaded: selects the vehicle, then the type (add) or loads the reminder (edit). */
    private fun onTypesLoaded(state: ReminderDataState) {
        // The vehicle is set before either branch runs.
        selectedVehicle?.let { viewModel.onVehicleSelected(it) }
        if (reminderId != SHOULD_ADD_REMINDER_ID_ARG) {
            // The loaded reminder comes back through the state stream, where showState fills the
            // form.
            viewModel.onLoadReminder(reminderId) {}
            return
        }
        val type = arguments?.getString(TYPE_ARG)
        // Types are matched to the argument without regard to case; with no match, no type is
        // selected and the header shows the raw argument.
        state.types?.firstOrNull { it.name.equals(type, true) }?.let { viewModel.onReminderTypeSelected(it) }
        // Default contact details are filled only for a new reminder and never replace text
        // already typed.
        viewModel.getAppSettings().observe(viewLifecycleOwner) { settings ->
            settings ?: return@observe
            setIfEmpty(R.id.reminder_add_email, settings.userEmail)
            setIfEmpty(R.id.reminder_add_sms, settings.userPhoneNumber)
        }
    }

    override fun onResume() {
        super.onResume()
        // The title is set only when this fragment is not nested; an id of -1 gives the add title,
        // a reschedule flag the reschedule title, and anything else the edit title.
        if (parentFragment == null) {
            val title = when {
                reminderId == SHOULD_ADD_REMINDER_ID_ARG -> R.string.reminder_add_title
                arguments?.getBoolean(RESCHEDULE_ARG) == true -> R.string.reminder_reschedule_title
                else -> R.string.reminder_edit_title
            }
            NavigationDrawerFragment.setupActionBarWithBackButtonAndText(requireActivity(), this, getString(title))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.done, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.done) {
            save()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showState(state: ReminderDataState) {
        // onTypesLoaded runs before the rest of the state is drawn.
        if (!typesLoaded && state.types != null) {
            typesLoaded = true
            onTypesLoaded(state)
        }
        root.findViewById<View>(R.id.reminder_add_progress).visibility =
            if (state.state == ReminderDataState.State.LOADING || state.state == ReminderDataState.State.SUBMITTING) View.VISIBLE else View.GONE
        val type = state.selectedType
        root.findViewById<TextView>(R.id.reminder_add_type).text = type?.getFormattedName() ?: arguments?.getString(TYPE_ARG)
        root.findViewById<View>(R.id.reminder_add_service_layout).visibility =
            if (type?.isVehicleServiceType() == true) View.VISIBLE else View.GONE
        val reminder = state.reminder
        if (reminder != null && !formFilled) {
            formFilled = true
            fill(reminder)
        }
        when (state.state) {
            ReminderDataState.State.SUBMITTED -> {
                Toast.makeText(requireContext(), R.string.reminder_saved, Toast.LENGTH_SHORT).show()
                // When nested, only this fragment's back stack entry is popped; otherwise the
                // activity handles back.
                if (parentFragment != null) parentFragmentManager.popBackStack() else requireActivity().onBackPressed()
            }
            // The exception's message is shown when present, else a generic request error.
            ReminderDataState.State.ERROR -> Toast.makeText(
                requireContext(), state.exception?.message ?: getString(R.string.request_error), Toast.LENGTH_LONG
            ).show()
            else -> Unit
        }
    }

    private fun fill(reminder: MaintenanceTaskSchedules) {
        // A reschedule asks for a new date, so the old one is not carried over.
        if (arguments?.getBoolean(RESCHEDULE_ARG) != true) reminder.firstOccurance?.let { setDate(it.take(10)) }
        reminder.incrementMonths?.let { root.findViewById<EditText>(R.id.reminder_add_months).setText(it.toString()) }
        reminder.incrementODO?.let { root.findViewById<EditText>(R.id.reminder_add_odo).setText(it.toString()) }
        root.findViewById<EditText>(R.id.reminder_add_email).setText(reminder.notificationEmail)
        root.findViewById<EditText>(R.id.reminder_add_sms).setText(reminder.notificationNumber)
        // The device whose uid matches the reminder's is selected; with no match, the device
        // button keeps its text.
        viewModel.getPushDevicesSingle { devices ->
            devices.firstOrNull { it.deviceUid == reminder.notificationDeviceId }?.let { selectDevice(it) }
        }
    }

    private fun setIfEmpty(id: Int, value: String) {
        val field = root.findViewById<EditText>(id)
        // Existing text is kept, so settings never replace what the user typed or what fill set.
        if (field.text.isEmpty()) field.setText(value)
    }

    private fun setDate(date: String) {
        firstOccurance = date
        root.findViewById<Button>(R.id.reminder_add_date).text = date
    }

    private fun pickDate() {
        val calendar = Calendar.getInstance()
        // The picker starts at the chosen date when it parses, and otherwise at today.
        firstOccurance?.let { DateUtil.parse(it)?.let { date -> calendar.time = date } }
        CalendarTools.showDatePicker(calendar, { year, month, day, _ ->
            val picked = Calendar.getInstance()
            // Only year, month and day are set, so picked keeps the current time of day before
            // formatting.
            picked.set(year, month, day)
            setDate(DateUtil.format(picked.time))
        }, getString(R.string.reminder_date_prompt), 0, null, null, null)
    }

    private fun pickDevice(anchor: View) {
        viewModel.getPushDevicesSingle { devices ->
            val popup = PopupMenu(requireContext(), anchor)
            // Each item's id is its list index, which the click handler uses to find the device
            // again.
            devices.forEachIndexed { i, device -> popup.menu.add(0, i, i, device.description) }
            popup.setOnMenuItemClickListener { item ->
                selectDevice(devices[item.itemId])
                true
            }
            popup.show()
        }
    }

    private fun selectDevice(device: PushDevice) {
        // The device is both stored on the view model and passed to its handler.
        viewModel.selectePushDevice = device
        viewModel.onPushDeviceSelected(device)
        root.findViewById<Button>(R.id.reminder_add_device).text = device.description
    }

    private fun save() {
        // Nothing is saved before the first state arrives.
        val state = viewModel.getReminderDataState().value ?: return
        if (firstOccurance == null) {
            Toast.makeText(requireContext(), R.string.reminder_date_prompt, Toast.LENGTH_SHORT).show()
            return
        }
        // An edit starts from a copy of the loaded reminder; an add starts from an empty one.
        val reminder = state.reminder?.copy() ?: MaintenanceTaskSchedules()
        reminder.firstOccurance = DateUtil.formatWSV1Format(DateUtil.parse(firstOccurance))
        if (state.selectedType?.isVehicleServiceType() == true) {
            // Non-numeric input becomes null, so "6" gives 6 while an empty field gives null.
            reminder.incrementMonths = root.findViewById<EditText>(R.id.reminder_add_months).text.toString().toIntOrNull()
            reminder.incrementODO = root.findViewById<EditText>(R.id.reminder_add_odo).text.toString().toIntOrNull()
        }
        // Blank e-mail or SMS fields are sent as null rather than as empty text.
        reminder.notificationEmail = root.findViewById<EditText>(R.id.reminder_add_email).text.toString().ifBlank { null }
        reminder.notificationNumber = root.findViewById<EditText>(R.id.reminder_add_sms).text.toString().ifBlank { null }
        viewModel.onSaveReminder(reminder)
    }

    companion object {
        /** The id that asks for a new reminder; ReminderAddViewModel creates for ids of 0 or less. */
        const val SHOULD_ADD_REMINDER_ID_ARG: Int = -1
        private const val REMINDER_ID_ARG = "reminder_id"
        private const val TYPE_ARG = "reminder_type"
        private const val ODOMETER_ARG = "selected_vehicle_current_odo"
        private const val RESCHEDULE_ARG = "is_reschedule"

        /**
         * A null odometer becomes 0.0; the form is never a reschedule and starts from an empty
         * bundle.
         */
        fun newInstanceWithType(id: Int, type: String?, odometer: Double?, vehicleId: Long?) =
            newInstance(id, odometer ?: 0.0, vehicleId, false, Bundle(), type)

        fun newInstance(id: Int, odometer: Double, vehicleId: Long?, isReschedule: Boolean, args: Bundle, type: String?) =
            ReminderAddFragment().apply {
                // The id, type, odometer and flag are written into the caller's bundle, so any
                // extra entries it already holds stay in the arguments.
                arguments = args.also {
                    it.putInt(REMINDER_ID_ARG, id)
                    it.putString(TYPE_ARG, type)
                    it.putDouble(ODOMETER_ARG, odometer)
                    it.putBoolean(RESCHEDULE_ARG, isReschedule)
                }
            }
    }
}
