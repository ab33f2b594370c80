/*
 * Binds a list of vehicle notification entries to RecyclerView rows. Each row shows the email, SMS
 * number and push-device alias the entry sends to, plus the event sections that the current
 * function states allow. Lists arrive through setGeneralNotificationList or
 * resetGeneralNotificationList, and descriptions and function states arrive through
 * updateNotificationDescriptions. onBindViewHolder turns each item into text, section visibility
 * and click handlers, which report edit, delete, save and track actions to the click callbacks
 * with a numeric action code. One shared NotificationEdit collects the edit form opened last, and
 * the isEdit, isDeleting and selectedPosition flags apply to every row at once.
 */
package za.co.jalravia.consumer.ui.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.Hashtable
import java.util.Objects
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.models.PushDevice
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationAddressInfo
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationEventInfo
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo
import za.co.jalravia.consumer.databinding.RowItemNotificationBinding
import za.co.jalravia.consumer.db.roomDatabase.DynamicContentData
import za.co.jalravia.consumer.enums.NotificationEventType
import za.co.jalravia.consumer.model.AppSettings
import za.co.jalravia.consumer.model.notification.NotificationEdit
import za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationClickCallback
import za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback
import za.co.jalravia.consumer.ui.clickcallback.NotificationClickCallback
import za.co.jalravia.consumer.ui.viewholder.GeneralNotificationViewHolder
import za.co.jalravia.consumer.utils.StandardErrorAlertDialog
import za.co.jalravia.consumer.utils.ValidationUtils
import za.co.jalravia.consumer.utils.functionUtils.FunctionName
import za.co.jalravia.consumer.utils.functionUtils.FunctionState

/**
 * mNotificationClickCallback is dereferenced with !! when an edit starts outside track selection,
 * and mGeneralNotificationClickCallback is dereferenced when a delete, save or track action fires.
 * Each must therefore be non-null whenever its flow can be reached. When isTrackSelection is true,
 * the edit button sends the track action instead of opening the form, and tapping a row marks it
 * as the single selected row.
 */
class GeneralNotificationAdapter(
        private val mActivity: Activity,
        private val mNotificationClickCallback: NotificationClickCallback?,
        private val mGeneralNotificationClickCallback: GeneralNotificationClickCallback?,
        private val mGeneralNotificationEventClickCallback: GeneralNotificationEventClickCallback,
        private val isTrackSelection: Boolean = false
) : RecyclerView.Adapter<GeneralNotificationViewHolder>() {


    /**
     * Read only by the email and SMS checkbox listeners, to prefill the user's own details. It
     * stays null until updateAppSettings is called, and no prefill happens while it is null.
     */
    private var appSettings: AppSettings? = null
    /**
     * The email dropdown in the edit form is built over this list object. showOldEmail clears and
     * refills it in place rather than replacing it, so every dropdown created later uses the same
     * object.
     */
    private val mOldEmailList: ArrayList<String> = ArrayList()
    /**
     * Same arrangement as the email list, for the SMS field's dropdown, refilled in place by
     * showOldPhoneNumber.
     */
    private val mOldPhoneNumberList: ArrayList<String> = ArrayList()
    /**
     * Controls whether the information button stays visible and supplies the description text of
     * each event section, matched by key against an event type name. A null or empty list hides
     * the button on every bind.
     */
    private var mNotificationDescriptionList: List<DynamicContentData>? = null
    /**
     * Decides which event sections can appear in a row. While it is null,
     * setEventsVisibilityAndDescription changes no section's visibility and produces no event
     * names.
     */
    private var mFunctionsState: Hashtable<FunctionName, FunctionState>? = null
    /**
     * Null until the first list is set, and getItemCount reports zero while it is null.
     * onBindViewHolder reads items from this list by adapter position.
     */
    private var mGeneralNotificationList: List<VehicleNotificationInfo>? = null
    /**
     * The push devices used to turn smartAppId and deviceUid pairs into aliases, to fill the
     * device popup, and to turn a chosen alias back into ids on save.
     */
    private var mDeviceList: List<PushDevice>? = null
    /**
     * Device descriptions copied from mDeviceList by getDevice each time an edit form opens.
     * showPopupMenu dereferences it, so it must be built before the popup can show.
     */
    private var mPushDeviceList: MutableList<String>? = null
    /**
     * A single form state shared by all rows. showEditNotification replaces it with a fresh
     * instance, the checkbox listeners flip its flags, and the save handler fills its values.
     * While it is null, a save tap does nothing.
     */
    private var notificationEdit: NotificationEdit? = null
    /**
     * Holds the comma-joined event names of the row bound most recently.
     * setEventsVisibilityAndDescription writes it, and onBindViewHolder reads it immediately
     * afterwards for the same row.
     */
    private var eventNames: String? = null
    /**
     * True while a row's edit form is open. It blocks the edit and delete buttons on every row and
     * shows a toast instead. Only the edit handler sets it and only setEditing clears it.
     */
    private var isEdit = false
    /**
     * While true, tapping a row toggles it for deletion, and the edit and delete buttons ignore
     * taps. setIsDeleting sets it.
     */
    private var isDeleting = false
    /**
     * The adapter position of the row chosen in track selection. It is NO_POSITION until the first
     * tap, so no row starts selected.
     */
    private var selectedPosition = RecyclerView.NO_POSITION


    /**
     * Observers receive the number of rows marked for deletion. Root taps post the new count, and
     * setIsDeleting resets it to zero.
     */
    var actionModeDeleteCount: MutableLiveData<Int> = MutableLiveData()

    /**
     * Holds the items' own position field values, not adapter positions. The toggle logic adds
     * each value at most once and removes it on deselect.
     */
    private var mNotificationPositionsToDelete: ArrayList<Int> = ArrayList()
    /**
     * Returns the list instance currently bound, or null before any list has been set.
     */
    val notificationList: List<VehicleNotificationInfo>?
        get() = mGeneralNotificationList

    /**
     * Returns whichever list object is current. setIsDeleting swaps in a new object, so a
     * reference taken earlier keeps the old selections.
     */
    val notificationPositionsToDelete: ArrayList<Int>
        get() = mNotificationPositionsToDelete

    /**
     * Replaces the items and the devices together and redraws every row without a diff. Unlike
     * setGeneralNotificationList, it never reads any item's position field and always stores the
     * new device list.
     */
    fun resetGeneralNotificationList(
            generalNotificationList: List<VehicleNotificationInfo>,
            deviceList: List<PushDevice>
    ) {
        this.mGeneralNotificationList = generalNotificationList
        this.mDeviceList = deviceList
        notifyDataSetChanged()
    }

    /**
     * Only stores the flag and triggers no rebind. The adapter never clears isEdit on its own, so
     * callers end an edit by passing false here.
     */
    fun setEditing(value: Boolean) {
        isEdit = value
    }

    /**
     * The first call stores both lists and redraws everything. Later calls diff the old list
     * against the new one and store only the new items. deviceList is ignored on those later
     * calls, so aliases keep coming from the earlier device list until
     * resetGeneralNotificationList runs.
     */
    fun setGeneralNotificationList(
            generalNotificationList: List<VehicleNotificationInfo>,
            deviceList: List<PushDevice>
    ) {

        // With no previous list there is nothing to diff against, so a full redraw is used.
        if (mGeneralNotificationList == null) {
            this.mDeviceList = deviceList
            this.mGeneralNotificationList = generalNotificationList
            notifyDataSetChanged()
        } else {
            // DiffUtil matches rows only on their position field. An old item with a null position
            // throws here, while a new item with a null position is treated as a different row.
            // Rows that keep the same position are rebound when their address or events change.
            val result: DiffUtil.DiffResult =
                    DiffUtil.calculateDiff(object : DiffUtil.Callback() {

                        override fun getOldListSize(): Int {
                            return mGeneralNotificationList!!.size
                        }

                        override fun getNewListSize(): Int {
                            return generalNotificationList.size
                        }

                        // For example, an old item with position 3 and a new item with position 3
                        // count as the same row even if everything else differs. The old side is
                        // read with !!, while the new side is null-checked.
                        override fun areItemsTheSame(
                                oldItemPosition: Int,
                                newItemPosition: Int
                        ): Boolean {
                            val intValue: Int =
                                    mGeneralNotificationList!![oldItemPosition].position!!
                            val position: Int? = generalNotificationList[newItemPosition].position
                            return position != null && intValue == position
                        }

                        // The events are compared as ordered name and value pairs. The same events
                        // in a different order therefore count as changed content, and that row is
                        // rebound. A null address on both sides compares equal field by field.
                        override fun areContentsTheSame(
                                oldItemPosition: Int,
                                newItemPosition: Int
                        ): Boolean {
                            val newItem = generalNotificationList[newItemPosition]
                            val oldItem = mGeneralNotificationList!![oldItemPosition]
                            val position = newItem.position
                            val position1 = oldItem.position
                            return position == position1 &&
                                    newItem.to?.email == oldItem.to?.email &&
                                    newItem.to?.phone == oldItem.to?.phone &&
                                    newItem.to?.smartAppId == oldItem.to?.smartAppId &&
                                    newItem.to?.deviceUid == oldItem.to?.deviceUid &&
                                    newItem.events.map { it.name to it.value } ==
                                    oldItem.events.map { it.name to it.value }
                        }
                    })
            // The field is swapped before dispatching, because the rebinds that dispatchUpdatesTo
            // triggers read items from mGeneralNotificationList by position and must see the new
            // list.
            mGeneralNotificationList = generalNotificationList
            result.dispatchUpdatesTo(this)
        }
    }

    /**
     * The event callback is identical for every row, so it is attached once per holder here.
     * Everything that depends on the item is attached again on each bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeneralNotificationViewHolder {
        val binding: RowItemNotificationBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.row_item_notification,
                parent,
                false
        )
        // Binding layouts reference eventCallback, so it must be set before the first bind runs.
        binding.eventCallback = mGeneralNotificationEventClickCallback
        return GeneralNotificationViewHolder(binding)
    }

    /**
     * Fills the row's text from the item's address, lays out the event sections, then attaches the
     * edit, delete, save, information, track and delete-selection handlers. The handlers close
     * over this item and this holder. They read the adapter-wide flags at tap time, not at bind
     * time.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: GeneralNotificationViewHolder, position: Int) {

        //region Set Data
        val mGeneralInfo = mGeneralNotificationList!![position]

        // The address object is required. The !! on the next check throws when an item has no
        // address.
        val mInfo: VehicleNotificationAddressInfo? = mGeneralInfo.to
        val notificationEvents = mGeneralInfo.events

        // The email line appears only for a non-empty address that
        // ValidationUtils.validEmailAddress accepts. Otherwise the line is hidden and its text
        // emptied, so a holder that showed another row does not keep old text.
        if (!TextUtils.isEmpty(mInfo!!.email) && ValidationUtils.validEmailAddress(
                        mInfo.email
                )
        ) {
            holder.mBinding.contentNotificationInfo.textViewEmail.visibility = View.VISIBLE
            holder.mBinding.contentNotificationInfo.textViewEmail.text =
                    (mActivity.resources.getString(R.string.text_view_email_bold)
                            + mInfo.email)
        } else {
            holder.mBinding.contentNotificationInfo.textViewEmail.visibility = View.GONE
            holder.mBinding.contentNotificationInfo.textViewEmail.text = ""
        }

        // Same rule for the phone number, using ValidationUtils.validatePhoneIsRSA. A number that
        // fails the check hides the SMS line even though the number is stored on the item.
        if (!TextUtils.isEmpty(mInfo.phone) && ValidationUtils.validatePhoneIsRSA(mInfo.phone)) {
            holder.mBinding.contentNotificationInfo.textViewSms.visibility = View.VISIBLE
            holder.mBinding.contentNotificationInfo.textViewSms.text =
                    mActivity.resources.getString(R.string.text_view_sms_bold) +
                            mInfo.phone
        } else {
            holder.mBinding.contentNotificationInfo.textViewSms.visibility = View.GONE
            holder.mBinding.contentNotificationInfo.textViewSms.text = ""
        }

        // Empty when no device has matching ids or when either id is null, which hides the push
        // notification line below.
        val alias = getAlias(mInfo.smartAppId, mInfo.deviceUid)

        if (alias.isNotEmpty()) {
            holder.mBinding.contentNotificationInfo.textViewNotification.visibility = View.VISIBLE
            holder.mBinding.contentNotificationInfo.textViewNotification.text =
                    mActivity.resources.getString(R.string.text_view_notification_bold) + alias
        } else {
            holder.mBinding.contentNotificationInfo.textViewNotification.visibility = View.GONE
            holder.mBinding.contentNotificationInfo.textViewNotification.text = ""
        }

        // A deviceUid of four characters or fewer is replaced with an empty string on the item
        // itself, after the alias above was computed. Later binds, diffs and the edit form's own
        // alias lookup see the empty value, and getAlias skips devices with an empty deviceUid.
        if (mInfo.deviceUid != null) {
            if (mInfo.deviceUid!!.length <= 4) {
                mInfo.deviceUid = ""
            }
        }

        // This call must come before the eventNames read below, because it writes the field that
        // read depends on.
        setEventsVisibilityAndDescription(holder, notificationEvents)

        // The button is only ever hidden here. Showing it again depends on how the layout starts
        // out.
        showOrHideInfoButton(holder)

        // An empty result leaves the event text as it was, so a row whose sections yielded no
        // names keeps any earlier text on that view.
        val eventNames = this.eventNames
        if (eventNames != null) {
            if (eventNames.isNotEmpty()) {
                holder.mBinding.contentNotificationInfo.textViewEvent.text = eventNames
            }
        }
        //endregion

        holder.setIsRecyclable(false)
        // The holder has just been marked non-recyclable, which the edit handler reverses for the
        // row being edited. executePendingBindings applies the data bindings now, after the manual
        // text changes above, instead of on the next frame.
        holder.mBinding.data = mGeneralInfo
        holder.mBinding.executePendingBindings()

        //region Edit
        holder.mBinding.contentNotificationButtons.btnEditAction.setOnClickListener(object : View
        .OnClickListener {
            // The order of checks matters: delete mode blocks everything first, then a second edit
            // is refused while another row's form is open. In track selection the button reports
            // the track action instead, passing whatever notificationEdit currently holds, which
            // may be null.
            override fun onClick(v: View) {

                if(isDeleting) return

                if (!isEdit) {

                    if (!isTrackSelection) {

                        // Setting isEdit here is what blocks the edit and delete buttons on every
                        // other row. The callback hears true so the host screen can react to edit
                        // mode.
                        holder.setIsRecyclable(true)
                        isEdit = true
                        holder.mBinding.isEdit = isEdit
                        mNotificationClickCallback!!.onClick(isEdit)

                        // Builds a fresh shared form state from this row's address. The save
                        // handler later reads it.
                        showEditNotification(holder.mBinding, mInfo)

                        // Marks the edited row as selected on its root view.
                        holder.mBinding.root.isSelected = true

                    } else {
                        // 3 = track action
                        mGeneralNotificationClickCallback!!.onClick(
                                mGeneralInfo,
                                notificationEdit,
                                3
                        )
                    }
                } else {
                    // Any row's edit tap lands here while one form is open, including a tap on the
                    // row already being edited.
                    Toast.makeText(
                            mActivity, "Please finish editing the other notification.",
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
        //endregion

        //region Delete
        holder.mBinding.contentNotificationButtons.btnDelete.setOnClickListener(object : View
        .OnClickListener {
            // Ignored in delete mode and refused while a form is open. Otherwise it reports the
            // delete action with a new, empty NotificationEdit rather than the shared form state.
            override fun onClick(v: View) {

                if(isDeleting) return

                if (!isEdit) {
                    // 1 = delete action
                    mGeneralNotificationClickCallback!!.onClick(
                            mGeneralInfo, NotificationEdit(),
                            1
                    )
                } else {
                    Toast.makeText(
                            mActivity, "Please finish editing the other notification.",
                            Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
        //endregion

        //region Save Edited
        holder.mBinding.contentNotificationButtons.btnSaveAction.setOnClickListener(object : View
        .OnClickListener {
            // Validates the shared form channel by channel in a fixed order: email, SMS, push
            // device, then at least one channel checked. Each step runs only if the earlier ones
            // passed, so at most one error is shown per tap. It uses the adapter-wide
            // notificationEdit, which holds the form opened most recently.
            override fun onClick(v: View) {

                if (notificationEdit != null) {
                    var isNotificationReadyToAdd = true //All details or type of notification is selected

                    if (notificationEdit!!.isEmail) {
                        if (ValidationUtils.validEmailAddress(holder.mBinding.contentNotificationEdit.editTextEmail.text.toString().trim()) && !TextUtils.isEmpty(holder.mBinding.contentNotificationEdit.editTextEmail.text.toString().trim())) {
                            notificationEdit!!.email = (holder.mBinding.contentNotificationEdit.editTextEmail.text.toString().trim())
                        } else {
                            isNotificationReadyToAdd = false
                            StandardErrorAlertDialog.standardInvalidErrorDialog(
                                    mActivity,
                                    mActivity.getString(R.string.dialog_heading_invalid_email),
                                    mActivity.getString(R.string.dialog_invalid_email)
                            )
                        }

                    }

                    // Reached only when the email step passed or email is unchecked.
                    if (isNotificationReadyToAdd) {
                        if (notificationEdit!!.isSms) {
                            // A number is stored only when it is non-empty and validatePhoneIsRSA
                            // accepts it. A rejected number opens the invalid number dialog and
                            // stops the save.
                            if (ValidationUtils.validatePhoneIsRSA(holder.mBinding.contentNotificationEdit.editTextSms.text.toString().trim()) && !TextUtils.isEmpty(holder.mBinding.contentNotificationEdit.editTextSms.text.toString().trim())) {
                                notificationEdit!!.sms = (holder.mBinding.contentNotificationEdit.editTextSms.text.toString().trim())
                            } else {
                                isNotificationReadyToAdd = false
                                StandardErrorAlertDialog.standardInvalidErrorDialog(
                                        mActivity,
                                        mActivity.getString(R.string.dialog_heading_invalid_number),
                                        mActivity.getString(R.string.dialog_invalid_number)
                                )
                            }
                        }
                    }


                    if (isNotificationReadyToAdd) {
                        if (notificationEdit!!.isPushNotification) {
                            // Any non-empty text is accepted, because the popup is the intended
                            // source. The text is stored as the push notification value and then
                            // used to look up device ids.
                            if (!TextUtils.isEmpty(
                                            holder.mBinding.contentNotificationEdit.editTextNotification.text.toString().trim())
                            ) {
                                notificationEdit!!.pushNotification = holder.mBinding.contentNotificationEdit.editTextNotification.text.toString().trim()
                                // Copies smartAppId and deviceUid from the device whose
                                // description matches, ignoring case. If nothing matches, the ids
                                // already in notificationEdit stay as they were.
                                setSmartDeviceId(
                                        holder.mBinding.contentNotificationEdit.editTextNotification.text.toString().trim()
                                )
                            } else {
                                isNotificationReadyToAdd = false
                                Toast.makeText(
                                        mActivity, "Please Enter Push Notification.",
                                        Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // Every checked channel has passed at this point, but a form with all three
                    // boxes unchecked is still refused.
                    if (isNotificationReadyToAdd) {
                        if (!notificationEdit!!.isEmail && !notificationEdit!!.isPushNotification && !notificationEdit!!.isSms) {

                            isNotificationReadyToAdd = false

                            Toast.makeText(
                                    mActivity, "Please select notification type.",
                                    Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                    // Only a form that passed every step is handed to the callback.
                    if (isNotificationReadyToAdd) {
                        // showInfo is cleared before handing the item to the callback.
                        mGeneralInfo.showInfo = null

                        // 2 = save action
                        mGeneralNotificationClickCallback!!.onClick(
                                mGeneralInfo, notificationEdit,
                                2
                        )
                    }
                }
            }
        })

        //endregion

        //region Information
        holder.mBinding.contentNotificationButtons.btnInformationAction.setOnClickListener(
                ShowInfoToggleListener(
                        mGeneralInfo,
                        holder)
        )
        //endregion

        if (isTrackSelection) {
            // Only the row at selectedPosition shows as selected. Rebinding a row after a tap
            // updates its look.
            holder.itemView.isSelected = position == selectedPosition
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The old row and the new row are both rebound so that the highlight moves.
                    // For example, with row 2 selected, tapping row 5 redraws 2, stores 5 and
                    // redraws 5. The position is read from layoutPosition at tap time, not from
                    // the bind-time position.
                    notifyItemChanged(selectedPosition)
                    selectedPosition = holder.layoutPosition
                    notifyItemChanged(selectedPosition)
                    // 3 = track action
                    mGeneralNotificationClickCallback!!.onClick(
                            mGeneralInfo,
                            notificationEdit,
                            3
                    )
                }
            })
        }

        // Root taps do something only in delete mode, where each tap flips the row's selected
        // state and keeps the position list in step with it.
        holder.mBinding.root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (isDeleting) {

                    // The item is read from the binding at tap time, so the value removed or added
                    // is the position field of the item shown now.
                    val data = holder.mBinding.data
                    if (holder.mBinding.root.isSelected) {
                        holder.mBinding.root.isSelected = false
                        // This removes the position value, not the element at that index, because
                        // the argument is an Int element of an ArrayList of Int.
                        data?.position?.let { mNotificationPositionsToDelete.remove(it) }

                    } else {
                        if (!holder.mBinding.root.isSelected) {
                            holder.mBinding.root.isSelected = true
                            data?.position?.let {
                                if (!mNotificationPositionsToDelete.contains(it)) {
                                    // The contains check stops a position from being listed twice
                                    // when the same item is selected again after a rebind.
                                    mNotificationPositionsToDelete.add(it)
                                }
                            }

                        }
                    }
                    // postValue delivers on the main thread later, so observers see the latest
                    // count once it arrives. For example, selecting items 4 and 7 posts 2, and
                    // then deselecting 4 posts 1.
                    actionModeDeleteCount.postValue(mNotificationPositionsToDelete.size)
                }
            }
        })
    }

    /**
     * Hides the information button when no descriptions are loaded. It never sets the button back
     * to visible.
     */
    private fun showOrHideInfoButton(holder: GeneralNotificationViewHolder) {
        if (mNotificationDescriptionList == null || mNotificationDescriptionList!!.isEmpty()) {
            holder.mBinding.contentNotificationButtons.btnInformationAction.visibility = View.GONE
        }
    }

    /**
     * Walks every function state. For each known function it shows that event section only when
     * the function is ENABLED and the row has an event with the matching type name, whatever that
     * event's value. In that case it also fills the section's description and collects the names
     * of events whose value is true. In every other case the section is hidden. Functions missing
     * from the table leave their sections untouched.
     */
    @SuppressLint("SetTextI18n")
    private fun setEventsVisibilityAndDescription(holder: GeneralNotificationViewHolder, notificationEvents: ArrayList<VehicleNotificationEventInfo>) {

        // The capacity is only an initial size, and the buffer grows as needed. Each name is added
        // with a leading ", " that is stripped at the end.
        val eventNames = StringBuffer(140)
        // With no function states, the loop is skipped and no section visibility changes.
        if (mFunctionsState != null) {
            // Hashtable entries come out in the table's own order, not insertion order. The joined
            // names therefore follow that order.
            for (record in mFunctionsState!!.entries) {
                // The NOTIFICATIONS_CAR_GUARD_SLIDER function controls the section for the
                // CAR_GUARD event type.
                if (record.key == FunctionName.NOTIFICATIONS_CAR_GUARD_SLIDER) {
                    if (record.value == FunctionState.ENABLED) {
                        // The section appears when an event with this name exists, even if its
                        // value is false. Only the name list below depends on the value.
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.CAR_GUARD.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.carGuardLayout
                                    .visibility = View.VISIBLE

                            // If several descriptions share the key, each one overwrites the text
                            // and the last wins. With no match, the text stays as it was.
                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.CAR_GUARD.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewCarGuardDescription
                                        .text = it.value
                            }

                            // Every event with this name and a true value is appended. A row
                            // holding two such events therefore lists the name twice.
                            notificationEvents.filter {
                                it.name == NotificationEventType.CAR_GUARD.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            // continue skips the GONE line below, which is reached only when the
                            // function is not enabled or the event is absent. Every other branch
                            // follows the same pattern.
                            continue
                        }
                    }
                    // Hidden when the function is disabled or the row has no CAR_GUARD event.
                    holder.mBinding.contentGeneralNotificationEvents.carGuardLayout
                            .visibility = View.GONE
                } else if (record.key == FunctionName.NOTIFICATIONS_DRIVER_ALERT) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.DRIVER_ALERT.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.driverAlertLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.DRIVER_ALERT.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewDriverAlertDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.DRIVER_ALERT.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.driverAlertLayout
                            .visibility = View.GONE
                } else if (record.key == FunctionName.NOTIFICATIONS_HARSH_BRAKE) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.HARSH_BRAKE.typeName
                                }) {
                            // The layout field keeps its binding name harshBreaksLayout, while the
                            // event type is HARSH_BRAKE.
                            holder.mBinding.contentGeneralNotificationEvents.harshBreaksLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.HARSH_BRAKE.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewHarshBreakDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.HARSH_BRAKE.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.harshBreaksLayout
                            .visibility = View.GONE
                } else if (record.key == FunctionName.NOTIFICATIONS_IGNITION) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.IGNITION.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.ignitionLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.IGNITION.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewIgnitionDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.IGNITION.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.ignitionLayout.visibility =
                            View.GONE
                } else if (record.key == FunctionName.NOTIFICATIONS_MOTION_ALERT) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.MOTION_ALERT.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.motionAlertLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.MOTION_ALERT.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewMotionAlertDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.MOTION_ALERT.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.motionAlertLayout
                            .visibility = View.GONE
                } else if (record.key == FunctionName.NOTIFICATIONS_MY_PLACES) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.MY_PLACES.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.myPlacesLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.MY_PLACES.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewMyPlacesDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.MY_PLACES.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.myPlacesLayout.visibility =
                            View.GONE
                } else if (record.key == FunctionName.NOTIFICATIONS_NO_GO_PLACES) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.NO_GO_PLACES.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.noGoPlacesLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.NO_GO_PLACES.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewNoGoPlacesDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.NO_GO_PLACES.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.noGoPlacesLayout
                            .visibility = View.GONE
                } else if (record.key == FunctionName.NOTIFICATIONS_OVER_SPEED) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.OVER_SPEED.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.overSpeedLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.OVER_SPEED.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewOverSpeedDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.OVER_SPEED.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.overSpeedLayout.visibility =
                            View.GONE
                } else if (record.key == FunctionName.NOTIFICATIONS_ROAD_OVER_SPEED) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.ROAD_OVER_SPEED.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.roadOverSpeedLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.ROAD_OVER_SPEED.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewRoadOverSpeedDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.ROAD_OVER_SPEED.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.roadOverSpeedLayout
                            .visibility = View.GONE
                } else if (record.key == FunctionName.NOTIFICATIONS_TOW_NOTIFY) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.TOW_NOTIFY.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.towNotifyLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.TOW_NOTIFY.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewTowNotifyDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.TOW_NOTIFY.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.towNotifyLayout
                            .visibility = View.GONE

                } else if (record.key == FunctionName.NOTIFICATIONS_VEHICLE_POSITION_REQUEST_SMS) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.VEHICLE_POSITION_REQUEST_SMS.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents
                                    .vehiclePositionRequestSmsLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.VEHICLE_POSITION_REQUEST_SMS.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents
                                        .textViewVehiclePositionRequestSmsDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.VEHICLE_POSITION_REQUEST_SMS.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.vehiclePositionRequestSmsLayout
                            .visibility = View.GONE
                } else if (record.key == FunctionName.NOTIFICATIONS_ROUTE_VIOLATE) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.ROUTE_VIOLATE.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.routeViolateLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.ROUTE_VIOLATE.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewRouteViolateDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.ROUTE_VIOLATE.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.routeViolateLayout
                            .visibility = View.GONE

                } else if (record.key == FunctionName.NOTIFICATIONS_REST_PHONE_CALL) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.REST_PHONE_CALL.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.restPhoneCallLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.REST_PHONE_CALL.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents
                                        .textViewRestPhoneCallDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.REST_PHONE_CALL.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.restPhoneCallLayout
                            .visibility = View.GONE

                } else if (record.key == FunctionName.NOTIFICATIONS_POTHOLE_WARNING) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.POTHOLE_WARNING.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.potholeWarningLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.POTHOLE_WARNING.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewPotholeWarningDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.POTHOLE_WARNING.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.potholeWarningLayout
                            .visibility = View.GONE

                } else if (record.key == FunctionName.NOTIFICATIONS_OUTSIDE_WORKING_HOURS) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.OUTSIDE_WORKING_HOURS.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.outsideWorkingHoursLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.OUTSIDE_WORKING_HOURS.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents
                                        .textViewOutsideWorkingHoursDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.OUTSIDE_WORKING_HOURS.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.outsideWorkingHoursLayout
                            .visibility = View.GONE

                } else if (record.key == FunctionName.NOTIFICATIONS_MAIN_BATTERY_DISCONNECT) {
                    // This function key pairs with the MAIN_BATTERY event type rather than a name
                    // ending in DISCONNECT, which is why the key and the type differ here.
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.MAIN_BATTERY.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents
                                    .mainBatteryDisconnectLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.MAIN_BATTERY.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents
                                        .textViewMainBatteryDisconnectDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.MAIN_BATTERY.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.mainBatteryDisconnectLayout
                            .visibility = View.GONE

                } else if (record.key == FunctionName.NOTIFICATIONS_INTRUDER_ALERT) {

                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.INTRUDER_ALERT.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.intruderAlertLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.INTRUDER_ALERT.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewIntruderAlertDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.INTRUDER_ALERT.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.intruderAlertLayout
                            .visibility = View.GONE

                } else if (record.key == FunctionName.NOTIFICATIONS_INCIDENT_NOTIFICATIONS) {

                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.INCIDENT_NOTIFICATIONS.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.incidentNotificationLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.INCIDENT_NOTIFICATIONS.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents
                                        .textViewIncidentNotificationsDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.INCIDENT_NOTIFICATIONS.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.incidentNotificationLayout
                            .visibility = View.GONE

                } else if (record.key == FunctionName.NOTIFICATIONS_HIGH_RISK_SMS) {

                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.HIGH_RISK_SMS.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.highRiskSmsLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.HIGH_RISK_SMS.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewHighRiskSmsDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.HIGH_RISK_SMS.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.highRiskSmsLayout
                            .visibility = View.GONE

                } else if (record.key == FunctionName.NOTIFICATIONS_HIGH_RISK_PHONE_CALL) {

                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.HIGH_RISK_PHONE_CALL.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.highRiskPhoneCallLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.HIGH_RISK_PHONE_CALL.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewHighRiskPhoneCallDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.HIGH_RISK_PHONE_CALL.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.highRiskPhoneCallLayout
                            .visibility = View.GONE

                } else if (record.key == FunctionName.NOTIFICATIONS_GO_PLACES) {

                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.GO_PLACES.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.goPlacesLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.GO_PLACES.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents
                                        .textViewGoPlacesDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.GO_PLACES.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.goPlacesLayout
                            .visibility = View.GONE

                } else if (record.key == FunctionName.NOTIFICATIONS_CAR_GUARD_SMS) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.CAR_GUARD_SMS.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.carGuardSmsLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.CAR_GUARD_SMS.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents
                                        .textViewCarGuardSmsDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.CAR_GUARD_SMS.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.carGuardSmsLayout
                            .visibility = View.GONE

                } else if (record.key == FunctionName.NOTIFICATIONS_BORDER) {
                    if (record.value == FunctionState.ENABLED) {
                        if (notificationEvents.any {
                                    it.name == NotificationEventType.BORDER.typeName
                                }) {
                            holder.mBinding.contentGeneralNotificationEvents.borderLayout
                                    .visibility = View.VISIBLE

                            mNotificationDescriptionList?.filter {
                                it.key == NotificationEventType.BORDER.typeName
                            }?.forEach {
                                holder.mBinding.contentGeneralNotificationEvents.textViewBorderDescription
                                        .text = it.value
                            }

                            notificationEvents.filter {
                                it.name == NotificationEventType.BORDER.typeName
                            }.forEach {
                                if (it.value) {
                                    eventNames.append(", ")
                                    eventNames.append(it.name)
                                }
                            }
                            continue
                        }
                    }
                    holder.mBinding.contentGeneralNotificationEvents.borderLayout
                            .visibility = View.GONE

                }
            }
        }

        // Drops the leading ", ". For example, names A and B give ", A, B", which becomes "A, B".
        // An empty buffer leaves an empty string, which onBindViewHolder treats as nothing to
        // show.
        if (eventNames.isNotEmpty()) {
            this.eventNames = eventNames.substring(2)
        } else {
            this.eventNames = ""
        }
    }

    /**
     * Prepares the edit form for one row. It rebuilds the popup device list, starts a fresh shared
     * form state, prefills the channels the address already uses, and then attaches the checkbox,
     * dropdown, popup and focus listeners. The flags for the prefilled channels are set directly,
     * because the checkbox listeners are attached only after the boxes are checked here.
     */
    @SuppressLint("SetTextI18n")
    private fun showEditNotification(mBinding: RowItemNotificationBinding, mInfo: VehicleNotificationAddressInfo) {

        // The device list must exist before the push field can open its popup.
        getDevice()

        // Replaces any earlier form state, so values from an edit that was never saved are
        // dropped.
        notificationEdit = NotificationEdit()

        //Hide all edit fields
        mBinding.contentNotificationEdit.inputLayoutEmail.visibility = View.GONE
        // Every input starts hidden and is shown again only for channels that already have a
        // value.
        mBinding.contentNotificationEdit.inputLayoutSms.visibility = View.GONE
        mBinding.contentNotificationEdit.inputLayoutNotification.visibility = View.GONE

        //Check the boxes and fill in the existing email, sms and notification
        if (!TextUtils.isEmpty(mInfo.email)) {
            // Boxes are only checked here, never unchecked. A box for an empty channel keeps
            // whatever state the view already had.
            mBinding.contentNotificationEdit.checkBoxEmail.isChecked = true
            mBinding.contentNotificationEdit.editTextEmail.setText(mInfo.email)
            mBinding.contentNotificationEdit.inputLayoutEmail.visibility = View.VISIBLE
            // The flag is set by hand because the listener that would mirror the checkbox is not
            // attached yet.
            this.notificationEdit!!.isEmail = true
        }

        if (!TextUtils.isEmpty(mInfo.phone)) {
            mBinding.contentNotificationEdit.checkBoxSms.isChecked = true
            mBinding.contentNotificationEdit.editTextSms.setText(mInfo.phone)
            mBinding.contentNotificationEdit.inputLayoutSms.visibility = View.VISIBLE
            this.notificationEdit!!.isSms = true
        }

        val alias = getAlias(mInfo.smartAppId, mInfo.deviceUid)

        // The alias is looked up again from the item's current ids, so a deviceUid blanked during
        // binding yields no prefill here.
        if (!TextUtils.isEmpty(alias)) {
            mBinding.contentNotificationEdit.checkBoxNotification.isChecked = true
            mBinding.contentNotificationEdit.editTextNotification.setText(alias)
            mBinding.contentNotificationEdit.inputLayoutNotification.visibility = View.VISIBLE
            this.notificationEdit!!.isPushNotification = true
        }

        //Set function to add values when clicked
        mBinding.contentNotificationEdit.checkBoxEmail.setOnCheckedChangeListener(object : CompoundButton
        .OnCheckedChangeListener {
            // Checking the box shows the field and, when the settings ask for it, fills in the
            // user's email. Unchecking clears the text and hides the field. Either way the shared
            // flag follows the box.
            override fun onCheckedChanged(
                    buttonView: CompoundButton,
                    isChecked: Boolean
            ) {
                if (isChecked) {

                    // Without settings, or with the option off, the field keeps whatever text it
                    // had.
                    if (appSettings != null && appSettings!!.useDetailsForAllNotifications) {
                        mBinding.contentNotificationEdit.editTextEmail.setText(appSettings!!.userEmail)
                    }

                    mBinding.contentNotificationEdit.inputLayoutEmail.visibility = View.VISIBLE

                } else if (!isChecked) {
                    // The text is emptied so that an unchecked channel carries no stale address if
                    // the box is checked again.
                    mBinding.contentNotificationEdit.editTextEmail.setText("")
                    mBinding.contentNotificationEdit.inputLayoutEmail.visibility = View.GONE
                }

                notificationEdit!!.isEmail = isChecked
            }
        })

        mBinding.contentNotificationEdit.checkBoxSms.setOnCheckedChangeListener(object : CompoundButton
        .OnCheckedChangeListener {
            // Mirrors the email listener for the SMS field, using the user's phone number from the
            // settings.
            override fun onCheckedChanged(
                    buttonView: CompoundButton,
                    isChecked: Boolean
            ) {
                if (isChecked) {

                    if (appSettings != null && appSettings!!.useDetailsForAllNotifications) {
                        mBinding.contentNotificationEdit.editTextSms.setText(appSettings!!.userPhoneNumber)
                    }

                    mBinding.contentNotificationEdit.inputLayoutSms.visibility = View.VISIBLE

                } else if (!isChecked) {
                    mBinding.contentNotificationEdit.editTextSms.setText("")
                    mBinding.contentNotificationEdit.inputLayoutSms.visibility = View.GONE
                }

                notificationEdit!!.isSms = isChecked
            }
        })

        mBinding.contentNotificationEdit.checkBoxNotification.setOnCheckedChangeListener(object : CompoundButton
        .OnCheckedChangeListener {
            // Unlike email and SMS, unchecking keeps the chosen alias in the field. The save
            // handler ignores it while the flag is false.
            override fun onCheckedChanged(
                    buttonView: CompoundButton,
                    isChecked: Boolean
            ) {
                if (isChecked) {
                    mBinding.contentNotificationEdit.inputLayoutNotification.visibility = View.VISIBLE
                } else {
                    mBinding.contentNotificationEdit.inputLayoutNotification.visibility = View.GONE
                }

                notificationEdit!!.isPushNotification = isChecked
            }
        })

        //Drop down list set up for old email and cell phone number
        val adapter: ArrayAdapter<String> = ArrayAdapter(
                mActivity, android.R.layout.simple_dropdown_item_1line,
                mOldEmailList
        )

        // Offers earlier emails as suggestions. showOldEmail refills the list behind this adapter.
        mBinding.contentNotificationEdit.editTextEmail.setAdapter(adapter)

        val adapterPhoneNumber: ArrayAdapter<String> = ArrayAdapter(
                mActivity, android.R.layout.simple_dropdown_item_1line,
                mOldPhoneNumberList
        )
        // Offers earlier numbers as suggestions from mOldPhoneNumberList.
        mBinding.contentNotificationEdit.editTextSms.setAdapter(adapterPhoneNumber)


        //Click event
        mBinding.contentNotificationEdit.editTextNotification.setOnClickListener(object : View.OnClickListener {
            // The email and SMS fields lose focusability so they do not take focus while the popup
            // is open. The touch listeners attached below restore it.
            override fun onClick(v: View) {

                mBinding.contentNotificationEdit.editTextEmail.isFocusable = false
                mBinding.contentNotificationEdit.editTextSms.isFocusable = false

                // Closes the keyboard before the popup appears, so the list is not covered.
                hideKeyboard(mActivity)

                showPopupMenu(v, mBinding)
            }
        })

        //Touch events to get focus back on the email and sms fields
        mBinding.contentNotificationEdit.editTextEmail.setOnTouchListener(EditTextEmailTouchListener(mBinding))

        mBinding.contentNotificationEdit.editTextSms.setOnTouchListener(EditTextSmsTouchListener(mBinding))

    }

    /**
     * Zero until a list has been set.
     */
    override fun getItemCount(): Int {
        return if (mGeneralNotificationList == null) 0 else mGeneralNotificationList!!.size
    }

    /**
     * Rebuilds the description list from scratch each time, so the popup reflects the current
     * devices. With no devices, the list is empty and the popup shows no entries.
     */
    private fun getDevice() {
        mPushDeviceList = ArrayList()
        if (mDeviceList != null) {
            for (device in mDeviceList!!) {
                mPushDeviceList!!.add(device.description)
            }
        }
    }

    /**
     * Returns the description of the first device with a non-empty description, smartAppId and
     * deviceUid whose ids both match, ignoring case. For example, a device with "AbC" and "X1"
     * matches a query of "abc" and "x1". A null id never matches, and no match gives an empty
     * string.
     */
    fun getAlias(smartAppID: String?, deviceUID: String?): String {

        if (mDeviceList != null) {
            for (device in mDeviceList!!) {

                //Check for empty entries
                if (!TextUtils.isEmpty(device.description) && !TextUtils.isEmpty(device.smartAppId)
                        && !TextUtils.isEmpty(device.deviceUid)
                ) {

                    //Check for deviceUID and alias
                    if (device.smartAppId.equals(smartAppID, ignoreCase = true) && device.deviceUid.equals
                                    (deviceUID, ignoreCase = true)
                    ) {
                        // The description was already checked above, so this test always passes
                        // once the ids match.
                        if (!TextUtils.isEmpty(device.description)) {
                            return device.description
                        }
                    }
                }
            }
        }
        return ""
    }

    /**
     * Walks all devices without stopping. If several devices share the description, the ids of the
     * last one are kept.
     */
    private fun setSmartDeviceId(name: String?) {

        if (mDeviceList != null) {
            for (device in mDeviceList!!) {

                //Match the device by its description
                if (device.description.equals(name, ignoreCase = true)) {
                    // These ids go into the shared form state, which must be non-null here. The
                    // save handler that calls this method ensures that.
                    notificationEdit!!.smartAppId = device.smartAppId
                    notificationEdit!!.deviceUid = device.deviceUid
                }
            }
        }
    }

    /**
     * Lists one menu entry per device description from mPushDeviceList. That list must be built
     * first, which happens because the popup is reachable only through the listener that
     * showEditNotification installs after calling getDevice.
     */
    private fun showPopupMenu(view: View, mBinding: RowItemNotificationBinding) {

        val popup = PopupMenu(mActivity, view)
        for (temp in mPushDeviceList!!) {
            popup.menu.add(temp)
        }

        popup.gravity = 8388615
        popup.show()
        // The listener is attached after show, but taps are delivered on the main thread only
        // after this method returns.
        popup.setOnMenuItemClickListener(NotificationMenuItemClickListener(mBinding))
    }

    /**
     * Hides the soft keyboard using the window token of the focused view. When nothing has focus,
     * there is no token, and the call is skipped.
     */
    private fun hideKeyboard(activity: Activity) {
        val inputMethodManager = activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE
        ) as InputMethodManager

        if (activity.currentFocus != null) {
            val view = Objects.requireNonNull(activity.currentFocus!!)
            inputMethodManager.hideSoftInputFromWindow(
                    view.windowToken, 0
            )
        }
    }

    /**
     * Clears and refills the shared suggestion list. No rows are rebound.
     */
    fun showOldEmail(oldEmailList: List<String>) {
        mOldEmailList.clear()
        mOldEmailList.addAll(oldEmailList)
    }

    /**
     * Same as showOldEmail, for the phone number suggestions.
     */
    fun showOldPhoneNumber(oldPhoneNumberList: List<String>) {
        mOldPhoneNumberList.clear()
        mOldPhoneNumberList.addAll(oldPhoneNumberList)
    }

    /**
     * Stores the descriptions and the function states together and redraws every row. Both drive
     * the event sections, and the descriptions also decide whether the information button is
     * hidden.
     */
    fun updateNotificationDescriptions(
            notificationDescriptionList: List<DynamicContentData>,
            functionsState: Hashtable<FunctionName, FunctionState>
    ) {
        mNotificationDescriptionList = null
        mFunctionsState = functionsState
        mNotificationDescriptionList = notificationDescriptionList
        notifyDataSetChanged()
    }

    /**
     * Only stores the settings. They take effect the next time an email or SMS box is checked.
     */
    fun updateAppSettings(settings: AppSettings) {
        appSettings = settings
    }

    /**
     * Switches delete mode on or off and starts a new, empty selection either way. The rows are
     * not rebound, so a root marked selected stays marked until its row is drawn again.
     */
    fun setIsDeleting(deleting: Boolean) {
        isDeleting = deleting
        // setValue updates the count immediately and has to run on the main thread, unlike the
        // postValue used by row taps.
        actionModeDeleteCount.value = 0
        // A new list object is created, so any list obtained earlier through
        // notificationPositionsToDelete keeps its old contents.
        mNotificationPositionsToDelete = ArrayList()
    }

}
