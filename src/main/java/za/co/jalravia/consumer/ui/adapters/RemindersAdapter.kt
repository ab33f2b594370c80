/*
 * Shows a list of maintenance reminders in a RecyclerView, with one footer row after the reminders
 * and a single placeholder row when the list is empty. getItemViewType picks a row kind from each
 * reminder's type text, and onCreateViewHolder inflates the matching layout. onBindViewHolder
 * hands each row its reminder, the adapter-wide type, the push device looked up by
 * notificationDeviceId, and the isStateHidden flag. Both reminder holders fill in dates, send
 * methods and a reschedule prompt for the selected vehicle, then wire or remove the delete, edit,
 * reschedule and row clicks that report back through ReminderListeners. setPushDevices should run
 * before submitList, since only submitList triggers a rebind; row selection is shared adapter
 * state in selectedPosition, used only when isTrackSelection is set.
 */
package za.co.jalravia.consumer.ui.adapters

import android.graphics.Typeface
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import timber.log.Timber
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.models.PushDevice
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskSchedules
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskTypes
import za.co.jalravia.consumer.db.roomDatabase.fromAPIDateString
import za.co.jalravia.consumer.extensions.isToday
import za.co.jalravia.consumer.utils.DateUtil
import za.co.jalravia.consumer.utils.Views

/**
 * Takes the callbacks, an optional task type shared by all rows, two display flags, and the
 * vehicle whose schedule entry and odometer reading drive the reschedule prompt, the distance
 * figures and the click callbacks.
 */
class RemindersAdapter(private val listener: ReminderListeners, type: MaintenanceTaskTypes?, isTrackSelection: Boolean = false, isStateHidden: Boolean = false, selectedVehicleId: Long, selectedVehicleOdometerReading: Double?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Current reminders, replaced wholesale by submitList. Positions 0 to size - 1 map straight
     * into this list, and position size is the footer.
     */
    private var reminders: List<MaintenanceTaskSchedules> = ArrayList()

    /**
     * Push devices keyed by deviceUid, so each row can resolve its notificationDeviceId to a
     * device description.
     */
    private var pushDevices: Map<String, PushDevice> = mapOf()

    /**
     * Position of the highlighted row when track selection is on. It starts as NO_POSITION and is
     * moved by the holders' onViewClicked, which redraws both the old row and the new row.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    /**
     * View type codes. They differ from each other and from 0, the value super.getItemViewType
     * returns for reminders of any other type, which onCreateViewHolder routes to its else branch.
     */
    private val FOOTER_VIEW = 201

    private val EMPTY_VIEW = 200

    private val VEHICLE_SERVICE_VIEW = 202

    private val LICENCE_VIEWS = 203

    /**
     * Adapter-wide task type. It chooses the footer text and is passed to every bind, where it
     * sets the row's label and decides whether actions are enabled.
     */
    val type: MaintenanceTaskTypes?

    val isTrackSelection: Boolean

    /**
     * When true, rows whose type name is Vehicle Service have all their actions removed.
     */
    val isStateHidden: Boolean

    /**
     * Id used to pick this vehicle's entry from each reminder's vehicles list.
     */
    val selectedVehicleId: Long

    /**
     * Current odometer reading of the selected vehicle. When null, edit, row and reschedule clicks
     * send no callback, and the distance-to-service text is not filled.
     */
    val selectedVehicleOdometerReading: Double?

    init {
        // Copies the constructor arguments into the public read-only properties declared above.
        this.type = type
        this.isTrackSelection = isTrackSelection
        this.isStateHidden = isStateHidden
        this.selectedVehicleId = selectedVehicleId
        this.selectedVehicleOdometerReading = selectedVehicleOdometerReading
    }

    /**
     * Chooses the row kind. With three reminders, positions 0 to 2 are reminder rows and position
     * 3 is the footer; with none, position 0 is the empty view. The type strings are matched
     * exactly, case and spacing included.
     */
    override fun getItemViewType(position: Int): Int {
        if (reminders.isEmpty()) {
            return EMPTY_VIEW
        }
        if (position == reminders.size) {
            return FOOTER_VIEW
        }
        if (reminders[position].type == "Vehicle Service") {
            return VEHICLE_SERVICE_VIEW
        }
        if (reminders[position].type == "Drivers Licence Renewal" || reminders[position].type == "Vehicle Licence Renewal") {
            return LICENCE_VIEWS
        }
        // Any other reminder type returns the default 0, which becomes a ReminderViewHolder on
        // reminder_item.
        return super.getItemViewType(position)
    }

    /**
     * Inflates one layout per row kind without attaching it to parent, since RecyclerView attaches
     * it. Licence rows and unmatched types share reminder_item and ReminderViewHolder; only
     * Vehicle Service rows get the service layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            FOOTER_VIEW -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.reminder_list_footer, parent, false)
                FooterViewHolder(view)
            }
            EMPTY_VIEW -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.empty_layout, parent, false)
                EmptyViewHolder(view)
            }
            VEHICLE_SERVICE_VIEW -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.reminder_service_item, parent, false)
                ReminderServiceViewHolder(view, listener, isTrackSelection)
            }
            LICENCE_VIEWS -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.reminder_item, parent, false)
                ReminderViewHolder(view, listener, isTrackSelection)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.reminder_item, parent, false)
                ReminderViewHolder(view, listener, isTrackSelection)
            }
        }
    }

    private fun setReminderFooterMessage(message: String, textView: TextView) {
        textView.text = message
    }

    /**
     * Fills a holder for a position. The empty holder needs no data. Reminder holders index into
     * reminders, which is safe because getItemViewType only yields reminder kinds for positions
     * below reminders.size.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is EmptyViewHolder -> {
            }
            is FooterViewHolder -> {
                // The service notice is shown only when the type reports a vehicle service; a null
                // or any other type falls back to the general notice.
                if (type != null) {
                    if (type!!.isVehicleServiceType()) {
                        val message =
                            holder.footerTextView.context.getString(R.string.reminder_service_notice)
                        setReminderFooterMessage(message, holder.footerTextView)
                    } else {
                        val message =
                            holder.footerTextView.context.getString(R.string.reminder_notice)
                        setReminderFooterMessage(message, holder.footerTextView)
                    }
                } else {
                    val message = holder.footerTextView.context.getString(R.string.reminder_notice)
                    setReminderFooterMessage(message, holder.footerTextView)
                }
            }
            is ReminderViewHolder -> {
                val reminder = reminders[position]
                // A reminder without a notificationDeviceId, or whose id is not among the set push
                // devices, gets a null device, which hides its notification line.
                val pushDevice =
                    if (reminder.notificationDeviceId != null) pushDevices[reminder.notificationDeviceId!!] else null

                // The highlight is set on each bind so that a recycled view does not keep another
                // row's selected state; with track selection off it is left untouched.
                if (isTrackSelection) {
                    holder.itemView.isSelected = position == selectedPosition
                }
                holder.bind(reminder, type, pushDevice, isStateHidden)
            }
            is ReminderServiceViewHolder -> {
                // Same device lookup and selection handling as the plain reminder row, but bound
                // to the service layout.
                val reminder = reminders[position]
                val pushDevice = if (reminder.notificationDeviceId != null) {
                    pushDevices[reminder.notificationDeviceId!!]
                } else {
                    null
                }

                if (isTrackSelection) {
                    holder.itemView.isSelected = position == selectedPosition
                }
                holder.bind(reminder, type, pushDevice, isStateHidden)
            }
        }
    }

    /**
     * There is one extra row in both cases: the empty view when there are no reminders, otherwise
     * the footer. Three reminders give a count of 4.
     */
    override fun getItemCount(): Int {
        return if (reminders.isEmpty()) {
            1
        } else {
            reminders.size + 1 // 1 for the footer
        }
    }

    /**
     * Stores the list as given and redraws every row, including the footer.
     */
    fun submitList(newReminders: List<MaintenanceTaskSchedules>) {
        Timber.d("submitList() - ${newReminders.size} - $type")
        this.reminders = newReminders
        notifyDataSetChanged()
    }

    /**
     * Rebuilds the device map keyed by deviceUid; when two devices share a uid, the later one
     * wins. It does not notify the adapter, so rows show the new devices only when they are next
     * bound, for example after submitList.
     */
    fun setPushDevices(devices: List<PushDevice>) {
        this.pushDevices = devices.map { Pair(it.deviceUid, it) }.toMap()
    }

    /**
     * Holder for the placeholder shown when there are no reminders; it binds nothing.
     */
    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holder for the footer row. It keeps its text view so that onBindViewHolder can set the
     * notice.
     */
    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var footerTextView: TextView

        init {
            footerTextView = itemView.findViewById(R.id.tvFooterText)
        }
    }

    /**
     * Holder for licence and other non-service reminders, using reminder_item. It keeps the last
     * bound reminder and type so that the click handlers and getTypePrettyName can use them after
     * bind.
     */
    inner class ReminderViewHolder(
        itemView: View,
        val listeners: ReminderListeners,
        private val isTrackSelection: Boolean
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Set on every bind. Click handlers read it with !!, which relies on bind having run
         * before any click.
         */
        var vhReminder: MaintenanceTaskSchedules? = null
        private var reminderType: MaintenanceTaskTypes? = null

        private val sendDate: TextView = itemView.findViewById(R.id.reminder_send_date)
        private val delete: Button = itemView.findViewById(R.id.reminder_delete)
        private val edit: Button = itemView.findViewById(R.id.reminder_edit)
        private val sendType: TextView = itemView.findViewById(R.id.reminder_send_type)
        private val sendMethodEmail: TextView = itemView.findViewById(R.id.reminder_send_method_email)
        private val sendMethodSMS: TextView = itemView.findViewById(R.id.reminder_send_method_sms)
        private val sendMethodNotifications: TextView = itemView.findViewById(R.id.reminder_send_method_notifications)
        private val reschedulePrompt: TextView = itemView.findViewById(R.id.reminder_reschedule_prompt)
        private val reschedulePromptIcon: ImageView = itemView.findViewById(R.id.reminder_reschedule_prompt_icon)
        private val reschedulePromptView: LinearLayout = itemView.findViewById(R.id.reminder_info_layout)
        private val reschedule: Button = itemView.findViewById(R.id.reminder_reschedule)

        /**
         * Rows are recycled, so bind first resets the send date and the reschedule views to
         * hidden, with edit shown, and then reveals parts only when the data supports them.
         * hasReminderInfo records whether a reschedule prompt was shown and becomes the
         * isRescheduleReminder flag for row clicks.
         */
        fun bind(reminder: MaintenanceTaskSchedules, type: MaintenanceTaskTypes?, pushDevice: PushDevice?, isStateHidden: Boolean) {
            val context = itemView.context
            vhReminder = reminder
            reminderType = type
            var hasReminderInfo = false
            sendDate.text = ""
            reschedulePrompt.visibility = View.GONE
            reschedulePromptIcon.visibility = View.GONE
            reschedulePromptView.visibility = View.GONE
            reschedule.visibility = View.GONE
            edit.visibility = View.VISIBLE

            // If firstOccurance is null, the whole date and reschedule section is skipped, leaving
            // the reset state.
            val firstOccurance = reminder.firstOccurance
            if (firstOccurance != null) {
                var formattedDate: Date? = null
                // A ten-character string goes to DateUtil.convertDisplayedDate, and any other
                // length goes to fromAPIDateString; only ParseException is caught.
                try {
                    // The date arrives in two different formats
                    formattedDate =
                        if (firstOccurance.length == 10) DateUtil.convertDisplayedDate(firstOccurance) else fromAPIDateString(
                            firstOccurance
                        )
                } catch (e: ParseException) {
                    // On a parse error the date stays null, and all the date-dependent views keep
                    // the cleared state set at the start of bind.
                    Timber.e(e)
                }
                // Days to add to firstOccurance; a null value skips both the send date and the
                // reschedule prompt.
                val interval = reminder.incrementDays

                if (formattedDate != null) {
                    // The send date is firstOccurance plus incrementDays. For example, 2024-01-10
                    // with 30 gives 2024-02-09. If the interval is null, or parsing fails,
                    // sendDate is left empty.
                    interval?.let {
                        val date = DateUtil.addDay(formattedDate!!, it)
                        // A new SimpleDateFormat is built on each bind, using the device's default
                        // locale and time zone.
                        val sendDateString = SimpleDateFormat("yyyy-MM-dd").format(date)
                        sendDate.text = context.getString(R.string.reminder_date, sendDateString)

                        // Takes the first vehicles entry whose vehicleId equals selectedVehicleId;
                        // a null vehicles list or no match gives null.
                        val schedule = reminder.vehicles?.firstOrNull { it.vehicleId == selectedVehicleId }
                        // The reschedule prompt depends on the entry for the selected vehicle.
                        // When there is no such entry, or notificationSent is null, none of these
                        // views are touched, so they keep the hidden state set at the start of bind.
                        schedule?.notificationSent?.let { notificationSent ->
                            if (notificationSent) {
                                // A sent notification turns the row into a reschedule prompt: the
                                // prompt, its icon and the reschedule button appear, and edit is
                                // hidden.
                                hasReminderInfo = true
                                reschedulePrompt.text = context.getString(
                                    R.string.notification_reschedule_request,
                                    getTypePrettyName()
                                )
                                reschedulePromptView.visibility = View.VISIBLE
                                reschedulePrompt.visibility = View.VISIBLE
                                reschedulePromptIcon.visibility = View.VISIBLE
                                reschedule.visibility = View.VISIBLE
                                edit.visibility = View.GONE
                            } else {
                                reschedulePrompt.visibility = View.GONE
                                reschedulePromptIcon.visibility = View.GONE
                                reschedulePromptView.visibility = View.GONE
                                reschedule.visibility = View.GONE
                                edit.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            // The label is built from getTypePrettyName, which reads the reminderType set at the
            // top of bind.
            sendType.text = context.getString(
                R.string.notification_reminder_type_insert,
                getTypePrettyName()
            )

            // Each send channel is shown only when it has a non-empty detail; the notification
            // line uses the resolved push device's description.
            getSendMethod(
                context.getString(R.string.text_view_sms_bold),
                reminder.notificationNumber,
                sendMethodSMS
            )
            getSendMethod(
                context.getString(R.string.text_view_email_bold),
                reminder.notificationEmail,
                sendMethodEmail
            )
            getSendMethod(
                context.getString(R.string.text_view_notification_bold),
                pushDevice?.description,
                sendMethodNotifications
            )

            // vhReminder was assigned at the top of bind, so this wires the actions before the
            // type check below decides whether to keep or remove them.
            if (vhReminder != null) {
                enableReminder(reminder, hasReminderInfo)
            }

            // Reminders of type "Other" or without a type get no actions
            if (type?.name.equals("Other", true) || type == null) {
                // Hides edit, reschedule and delete and clears the row click; the button listeners
                // stay attached, but their views are gone.
                disableReminder()
            } else {
                val tName = type?.name?.trim()
                // The name is trimmed and compared without regard to case, so " vehicle service "
                // also matches; isStateHidden then removes the actions.
                if (tName.equals("Vehicle Service", true) && isStateHidden) {
                    disableReminder()
                } else {
                    enableReminder(reminder, hasReminderInfo)
                }
            }
        }

        /**
         * Uses the type's formatted name when a type was bound, else the reminder's own name, else
         * an empty string.
         */
        private fun getTypePrettyName(): String {
            return if (reminderType != null) {
                reminderType!!.getFormattedName().toString()
            } else {
                vhReminder?.name ?: ""
            }
        }

        /**
         * Manages clicking on the view
         *
         * @param isRescheduleReminder - whether the reminder is waiting to be rescheduled
         */
        fun onViewClicked(isRescheduleReminder: Boolean = false) {
            // Redraws the previously selected row so it loses the highlight, stores this row's
            // layout position, and redraws this row so onBindViewHolder marks it selected.
            if (isTrackSelection) {
                notifyItemChanged(selectedPosition)
                selectedPosition = layoutPosition
                notifyItemChanged(selectedPosition)
            }

            // The edit callback needs an odometer reading; with none, it is not sent.
            selectedVehicleOdometerReading?.let { odo ->
                // This is not only for edit clicks. If the reminder asks to reschedule, then its data is in
                // edit mode when selected
                listeners.onEditClick(odo, vhReminder!!, isRescheduleReminder)
            }
        }

        /**
         * Removes every action from the row. It is used for Other or untyped reminders and for
         * service rows when isStateHidden is set.
         */
        private fun disableReminder() {
            edit.visibility = View.GONE
            reschedule.visibility = View.GONE
            delete.visibility = View.GONE
            itemView.setOnClickListener(null)
        }

        /**
         * Shows delete and wires all four click targets. The edit button always passes false for
         * isRescheduleReminder, while a row click passes whether the reschedule prompt was shown
         * in this bind. Delete reads vhReminder at click time, while reschedule uses the reminder
         * captured at bind.
         */
        private fun enableReminder(reminder: MaintenanceTaskSchedules, isRescheduleReminder: Boolean) {
            delete.visibility = View.VISIBLE
            delete.setOnClickListener {
                listeners.onDeleteClick(vhReminder!!)
            }
            edit.setOnClickListener {
                onViewClicked()
            }
            itemView.setOnClickListener {
                onViewClicked(isRescheduleReminder)
            }
            reschedule.setOnClickListener {
                selectedVehicleOdometerReading?.let {
                    listeners.onRescheduleClick(
                        reminder,
                        it
                    )
                }
            }
        }

        /**
         * When the detail is non-empty, sets the view through Views.setTextWithSpan with the
         * prefix, the detail and a bold span; otherwise hides the view, so a recycled row never
         * keeps an old address.
         */
        private fun getSendMethod(prefix: String, detail: String?, tv: TextView) {
            // Missing send-to details are treated as empty
            val boldSpan = StyleSpan(Typeface.BOLD)
            val actualDetails = detail ?: ""
            if (!TextUtils.isEmpty(actualDetails)) {
                Views.setTextWithSpan(tv, prefix, actualDetails, boldSpan)
                tv.visibility = View.VISIBLE
            } else {
                tv.visibility = View.GONE
            }
        }

    }

    /**
     * Holder for Vehicle Service reminders, using reminder_service_item. Besides the shared
     * send-method and action logic, it shows the last or next service date, a month-based next
     * occurrence and an odometer-based distance to the next service.
     */
    inner class ReminderServiceViewHolder(
        itemView: View,
        val listeners: ReminderListeners,
        private val isTrackSelection: Boolean
    ) :
        RecyclerView.ViewHolder(itemView) {

        var vhReminder: MaintenanceTaskSchedules? = null
        private var reminderType: MaintenanceTaskTypes? = null

        private val dateOfLastServiceHeading: TextView =
            itemView.findViewById(R.id.reminder_date_of_last_service_heading)
        private val dateOfLastService: TextView =
            itemView.findViewById(R.id.reminder_date_of_last_service)
        private val dateFrequency: TextView = itemView.findViewById(R.id.reminder_date_frequency)
        private val dateOccurrence: TextView = itemView.findViewById(R.id.reminder_date_occurrence)

        private val distanceFrequency: TextView =
            itemView.findViewById(R.id.reminder_next_service_odo)
        private val distanceToService: TextView =
            itemView.findViewById(R.id.reminder_distance_to_service)

        private val delete: Button = itemView.findViewById(R.id.reminder_delete)
        private val edit: Button = itemView.findViewById(R.id.reminder_edit)

        private val sendMethodEmail: TextView =
            itemView.findViewById(R.id.reminder_send_method_email)
        private val sendMethodSMS: TextView = itemView.findViewById(R.id.reminder_send_method_sms)
        private val sendMethodNotifications: TextView =
            itemView.findViewById(R.id.reminder_send_method_notifications)
        private val reschedulePrompt: TextView =
            itemView.findViewById(R.id.reminder_reschedule_prompt)
        private val reschedulePromptIcon: ImageView =
            itemView.findViewById(R.id.reminder_reschedule_prompt_icon)
        private val reschedulePromptView: LinearLayout =
            itemView.findViewById(R.id.reminder_info_layout)
        private val reschedule: Button =
            itemView.findViewById(R.id.reminder_reschedule)

        /**
         * Unlike the plain row, this bind does not reset the date views first. The date section
         * changes them only when firstOccurance and incrementMonths are both present; otherwise
         * they keep what the layout or an earlier bind left.
         */
        fun bind(reminder: MaintenanceTaskSchedules, type: MaintenanceTaskTypes?, pushDevice: PushDevice?, isStateHidden: Boolean) {
            var hasReminderInfo = false
            val context = itemView.context
            this.vhReminder = reminder
            reminderType = type

            val firstOccurance = reminder.firstOccurance

            if (firstOccurance != null) {
                var formattedDate: Date? = null

                // Parsed as in the plain row. On ParseException, formattedDate stays null: the
                // date texts are left unchanged, but the frequency views are still shown or hidden
                // according to incrementMonths.
                try {
                    // The date arrives in two different formats
                    formattedDate =
                        if (firstOccurance.length == 10) DateUtil.convertDisplayedDate(firstOccurance) else fromAPIDateString(
                            firstOccurance
                        )
                } catch (e: ParseException) {
                    Timber.e(e)
                }

                // A value of 0 hides the frequency heading, the frequency and the occurrence
                // views. Any other value shows them and fills in the occurrence date.
                reminder.incrementMonths?.let {
                    if (it == 0) {
                        formattedDate?.let {
                            when {
                                // Today is tested first, so today's date is headed as the next
                                // service even if its time has already passed; a later date is
                                // also next, and an earlier one is last. A date exactly equal to
                                // now matches no branch and keeps the previous heading.
                                it.isToday() -> {
                                    dateOfLastServiceHeading.text =
                                        context.getString(R.string.next_vehicle_service)
                                }
                                // Future date
                                it.after(Calendar.getInstance().time) -> {
                                    dateOfLastServiceHeading.text =
                                        context.getString(R.string.next_vehicle_service)
                                }
                                // Past Date
                                it.before(Calendar.getInstance().time) -> {
                                    dateOfLastServiceHeading.text =
                                        context.getString(R.string.last_vehicle_service)
                                }
                            }
                            // The date itself is shown whichever heading was chosen.
                            dateOfLastService.text = DateUtil.formatForReminders(it)
                        }
                        itemView.findViewById<TextView>(R.id.tvDateFrequencyHead).visibility =
                            View.GONE
                        dateFrequency.visibility = View.GONE
                        dateOccurrence.visibility = View.GONE
                    } else {
                        formattedDate?.let {
                            when {
                                it.isToday() -> {
                                    dateOfLastServiceHeading.text =
                                        context.getString(R.string.next_vehicle_service)
                                }
                                // Future date
                                it.after(Calendar.getInstance().time) -> {
                                    dateOfLastServiceHeading.text =
                                        context.getString(R.string.next_vehicle_service)
                                }
                                // Past Date
                                it.before(Calendar.getInstance().time) -> {
                                    dateOfLastServiceHeading.text =
                                        context.getString(R.string.last_vehicle_service)
                                }
                            }
                            dateOfLastService.text = DateUtil.formatForReminders(it)
                        }

                        // The next occurrence comes from passing firstOccurance and
                        // incrementMonths to DateUtil.addMonths; it is then formatted the same way
                        // as the service date.
                        formattedDate?.let { date ->
                            val nextServiceDate =
                                DateUtil.formatForReminders(DateUtil.addMonths(date, it))
                            dateOccurrence.text =
                                context.getString(R.string.reminder_date_occurrence, nextServiceDate)
                        }
                        itemView.findViewById<TextView>(R.id.tvDateFrequencyHead).visibility =
                            View.VISIBLE
                        dateFrequency.visibility = View.VISIBLE
                        dateOccurrence.visibility = View.VISIBLE
                    }
                }
            }

            // The reschedule prompt is reset and decided after the date section and independently
            // of it, so it can show even when the date could not be parsed.
            reschedulePrompt.visibility = View.GONE
            reschedulePromptIcon.visibility = View.GONE
            reschedulePromptView.visibility = View.GONE
            reschedule.visibility = View.GONE
            edit.visibility = View.VISIBLE
            // Same selected-vehicle lookup as the plain row; schedule is reused below for the
            // odometer figures.
            val schedule = reminder.vehicles?.firstOrNull { it.vehicleId == selectedVehicleId }
            schedule?.notificationSent?.let { notificationSent ->
                if (notificationSent) {
                    // Service rows use a fixed reschedule message instead of one built from the
                    // type name.
                    hasReminderInfo = true
                    reschedulePrompt.text =
                        context.getString(R.string.reminder_reschedule_request)
                    reschedulePromptView.visibility = View.VISIBLE
                    reschedulePrompt.visibility = View.VISIBLE
                    reschedulePromptIcon.visibility = View.VISIBLE
                    reschedule.visibility = View.VISIBLE
                    edit.visibility = View.GONE
                } else {
                    reschedulePrompt.visibility = View.GONE
                    reschedulePromptIcon.visibility = View.GONE
                    reschedulePromptView.visibility = View.GONE
                    reschedule.visibility = View.GONE
                    edit.visibility = View.VISIBLE
                }
            }

            getSendMethod(
                context.getString(R.string.text_view_sms_bold),
                reminder.notificationNumber,
                sendMethodSMS
            )
            getSendMethod(
                context.getString(R.string.text_view_email_bold),
                reminder.notificationEmail,
                sendMethodEmail
            )
            getSendMethod(
                context.getString(R.string.text_view_notification_bold),
                pushDevice?.description,
                sendMethodNotifications
            )

            // The frequency text is set on every bind, but its visibility was decided in the date
            // section above.
            dateFrequency.text = context.getString(
                R.string.reminder_months,
                reminder.incrementMonths
            )

            // The distance block is hidden first so that a recycled row never keeps an earlier
            // row's distance figures; only the branch below can show it again.
            itemView.findViewById<TextView>(R.id.tvDistanceFrequencyHead).visibility = View.GONE
            distanceFrequency.visibility = View.GONE
            distanceToService.visibility = View.GONE
            reminder.incrementODO?.let {
                if (schedule != null) {
                    // A zero ODO increment or a zero next-task odometer hides the whole distance
                    // block. When incrementODO or schedule is null, nothing here runs, so the
                    // block stays hidden.
                    if (it == 0 || schedule.nextTaskOnOdo == 0L) {
                        itemView.findViewById<TextView>(R.id.tvDistanceFrequencyHead).visibility =
                            View.GONE
                        distanceFrequency.visibility = View.GONE
                        distanceToService.visibility = View.GONE
                    } else {
                        // Shows the odometer reading at which the next service falls, taken from
                        // the selected vehicle's schedule.
                        distanceFrequency.text =
                            context.getString(R.string.reminder_km, schedule.nextTaskOnOdo.toString())

                        selectedVehicleOdometerReading?.let { currentOdoReading ->
                            schedule.nextTaskOnOdo?.let {
                                // The distance left is nextTaskOnOdo minus the current reading,
                                // truncated toward zero by toInt. For example, 15000 and 12345.6
                                // give 2654, and an overdue service gives a negative number: 12000
                                // and 12345.6 give -345.
                                val distance =
                                    (it - currentOdoReading).toInt().toString()
                                distanceToService.text =
                                    context.getString(R.string.reminder_distance_to_next_service, distance)
                            }
                        }

                        distanceFrequency.visibility = View.VISIBLE
                        distanceToService.visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tvDistanceFrequencyHead).visibility =
                            View.VISIBLE
                    }
                }
            }

            // As in the plain row, the actions are first wired and then kept or removed by the
            // type check that follows.
            if (vhReminder != null) {
                enableReminder(reminder, hasReminderInfo)
            }

            if (type?.name.equals("Other", true) || type == null) {
                disableReminder()
            } else {
                val tName = type?.name?.trim()
                if (tName.equals("Vehicle Service", true) && isStateHidden) {
                    disableReminder()
                } else {
                    enableReminder(reminder, hasReminderInfo)
                }
            }
        }

        /**
         * Formatted type name, else the reminder name, else an empty string.
         */
        private fun getTypePrettyName(): String {
            return if (reminderType != null) {
                reminderType!!.getFormattedName().toString()
            } else {
                vhReminder?.name ?: ""
            }
        }

        /**
         * Same as the plain row: hides all actions and drops the row click.
         */
        private fun disableReminder() {
            edit.visibility = View.GONE
            reschedule.visibility = View.GONE
            delete.visibility = View.GONE
            itemView.setOnClickListener(null)
        }

        /**
         * Wires the same four click targets as the plain row; the row click carries the reschedule
         * flag computed in this bind.
         */
        private fun enableReminder(reminder: MaintenanceTaskSchedules, isRescheduleReminder: Boolean) {
            delete.visibility = View.VISIBLE
            delete.setOnClickListener {
                listeners.onDeleteClick(vhReminder!!)
            }
            edit.setOnClickListener {
                onViewClicked()
            }
            itemView.setOnClickListener {
                // This is not only for edit clicks. If the reminder asks to reschedule, then its data is in
                // edit mode when selected
                onViewClicked(isRescheduleReminder)
            }
            reschedule.setOnClickListener {
                selectedVehicleOdometerReading?.let {
                    listeners.onRescheduleClick(
                        reminder,
                        it
                    )
                }
            }
        }

        /**
         * Moves the selection highlight when track selection is on, then asks the listener to edit
         * the reminder, but only when an odometer reading is known.
         */
        private fun onViewClicked(isRescheduleReminder: Boolean = false) {
            if (isTrackSelection) {
                notifyItemChanged(selectedPosition)
                selectedPosition = layoutPosition
                notifyItemChanged(selectedPosition)
            }

            selectedVehicleOdometerReading?.let { odo ->
                listeners.onEditClick(odo, vhReminder!!, isRescheduleReminder)
            }
        }

        /**
         * Shows a send channel only when it has a non-empty detail, with the prefix and detail
         * passed together with a bold span.
         */
        private fun getSendMethod(prefix: String, detail: String?, tv: TextView) {
            // Missing send-to details are treated as empty
            val boldSpan = StyleSpan(Typeface.BOLD)
            val actualDetails = detail ?: ""
            if (!TextUtils.isEmpty(actualDetails)) {
                Views.setTextWithSpan(tv, prefix, actualDetails, boldSpan)
                tv.visibility = View.VISIBLE
            } else {
                tv.visibility = View.GONE
            }
        }

    }

    /**
     * Callbacks raised by the rows. Every call passes the reminder bound to the row; the edit and
     * reschedule calls also need the selected vehicle's odometer reading, so they are never made
     * while it is null.
     */
    interface ReminderListeners {
        fun onDeleteClick(reminder: MaintenanceTaskSchedules)

        /**
         * isRescheduleReminder is true only for a row click on a reminder whose reschedule prompt
         * was showing at bind.
         */
        fun onEditClick(
            selectedVehicleOdometerReading: Double,
            reminder: MaintenanceTaskSchedules,
            isRescheduleReminder: Boolean = false
        )

        /**
         * Raised by the reschedule button, which is made visible only when the selected vehicle's
         * entry has notificationSent set to true.
         */
        fun onRescheduleClick(reminder: MaintenanceTaskSchedules, selectedVehicleOdometerReading: Double)
    }
}
