/*
 * Shows one vehicle's notification settings in a list and lets the user add, edit, toggle events
 * on, and delete notifications, sending each change through GeneralNotificationViewModel.
 * onCreateView inflates the binding and builds the adapter. onActivityCreated then starts loading
 * for the selected vehicle, and the observers registered in loadGeneralNotification fill the lists
 * and refresh the adapter. The adapter reports user actions back through the three onClick
 * callbacks. An event toggle changes the cached mVehicle model in place and records the prior
 * value, so reloadNotifications can undo it when the user discards on back. Saving passes through
 * a disclaimer activity started with request code 1, and onActivityResult merges its result and
 * sends the update; isEditMode gates back navigation, deletion and list refreshes.
 */
package za.co.jalravia.consumer.ui.fragments.notification

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList
import java.util.Collections
import java.util.Hashtable

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.models.PushDevice
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.NotificationSettingsVehicle
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationAddressInfo
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationEventInfo
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationPositions
import za.co.jalravia.consumer.databinding.FragmentNotificationsBinding
import za.co.jalravia.consumer.db.roomDatabase.DynamicContentData
import za.co.jalravia.consumer.enums.NotificationEventType
import za.co.jalravia.consumer.model.AppSettings
import za.co.jalravia.consumer.model.notification.NotificationEdit
import za.co.jalravia.consumer.ui.adapters.GeneralNotificationAdapter
import za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationClickCallback
import za.co.jalravia.consumer.ui.clickcallback.GeneralNotificationEventClickCallback
import za.co.jalravia.consumer.ui.clickcallback.NotificationClickCallback
import za.co.jalravia.consumer.ui.fragments.BackHandledFragment
import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment
import za.co.jalravia.consumer.ui.viewModels.GeneralNotificationViewModel
import za.co.jalravia.consumer.utils.AlertDialogUtil
import za.co.jalravia.consumer.utils.StandardErrorAlertDialog
import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker
import za.co.jalravia.consumer.utils.functionUtils.FunctionName
import za.co.jalravia.consumer.utils.functionUtils.FunctionState

/**
 * Acts as its own listener for the adapter's three callback interfaces and for the floating action
 * button; every callback dereferences mBinding and mAdapter with !!, so they rely on onCreateView
 * having run first.
 */
class NotificationsFragment : BackHandledFragment(), NotificationClickCallback, GeneralNotificationClickCallback, GeneralNotificationEventClickCallback, View.OnClickListener {

    /**
     * Holds only the entries of the latest emission that have a non-null to; it is handed to the
     * adapter in initializeAdapter and refilled by the notification observer before updateUi calls
     * notifyDataSetChanged.
     */
    private val mGeneralNotificationList = mutableListOf<VehicleNotificationInfo>()
    /**
     * Replaced, not merged, on each notificationDescription emission, then passed to the adapter
     * together with functionStates.
     */
    var notificationDescriptionList: MutableList<DynamicContentData> = mutableListOf()
    private lateinit var mViewModel: GeneralNotificationViewModel
    private var mAdapter: GeneralNotificationAdapter? = null
    private var actionModeForDeleting: ActionMode? = null
    private var mBinding: FragmentNotificationsBinding? = null
    private var mVehicle: NotificationSettingsVehicle? = null
    private var deleteAllMenuItem: MenuItem? = null
    private var generalNotification = 0
    private var appSettings: AppSettings? = null
    /**
     * Set true just before an update or delete request; the next updateUi shows mMessage as a
     * toast once and clears it again.
     */
    private var isUpdateDeleteNotification = false
    private var mMessage: String? = null

    /**
     * Empty until the first description emission, so an adapter built before then receives an
     * empty table.
     */
    private var functionStates: Hashtable<FunctionName, FunctionState> = Hashtable()

    /**
     * These two lists run in parallel: index i in both describes one recorded toggle, holding the
     * event as it was before the toggle and the position of its notification, so they are always
     * added to and cleared together.
     */
    private val vehicleNotificationEventsToUpdate = arrayListOf<VehicleNotificationEventInfo>()
    private val vehicleNotificationEventPositions = arrayListOf<Int?>()

    /**
     * Replaced wholesale by each non-empty push device emission; a null or empty emission keeps
     * the previous devices.
     */
    private val mDeviceList: MutableList<PushDevice> = mutableListOf()


    /**
     * Filled with the email and phone of each loaded notification and handed to the adapter in
     * updateUi.
     */
    val mOldEmailList : MutableList<String> = mutableListOf()
    val mOldPhoneNumberList: MutableList<String> = mutableListOf()

    /**
     * Set by the adapter through onClick(Boolean); while true, back opens the discard dialog,
     * delete requests are ignored and new data does not refresh the list.
     */
    var isEditMode = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val vehicle = selectedVehicle

        // Without an attached activity and a selected vehicle nothing is loaded or observed, and
        // the list stays as initialize built it.
        if (activity != null && vehicle != null) {
            generalNotification = 0
            this.mViewModel = ViewModelProvider(this).get(GeneralNotificationViewModel::class.java)
            mViewModel.loadPushDevices()
            // The value of this load result is not read; each emission only triggers registration
            // of the notification and app settings observers.
            mViewModel.loadGeneralNotification(vehicle.id)
                    .observe(viewLifecycleOwner, {
                        loadGeneralNotification(vehicle.id)
                        loadAppSettings()
                    })
            mViewModel.allPushDevice().observe(viewLifecycleOwner, {
                if (!it.isNullOrEmpty()) {
                    mDeviceList.clear()
                    // requireNoNulls throws IllegalArgumentException if the emitted list holds a
                    // null element.
                    val synItems = Collections.synchronizedList(it)
                    mDeviceList.addAll(synItems.requireNoNulls())
                }
            })
        }
    }

    /**
     * A null emission is ignored; the stored settings are also reapplied whenever the adapter is
     * rebuilt.
     */
    private fun loadAppSettings() {
        mViewModel.appSettings.observe(viewLifecycleOwner, {
            if (it != null) {
                appSettings = it
                mAdapter?.updateAppSettings(it)
            }
        })
    }

    private fun loadGeneralNotification(vehicleId: Long) {
        mViewModel.allGeneralNotification(vehicleId)
                .observe(viewLifecycleOwner, { notificationSettingsVehicle ->

                    if (notificationSettingsVehicle == null) {
                        return@observe
                    }

                    // mVehicle is the live model that event toggles change and that
                    // reloadNotifications reverts.
                    mVehicle = notificationSettingsVehicle
                    mGeneralNotificationList.clear()
                    mOldEmailList.clear()
                    mOldPhoneNumberList.clear()
                    notificationSettingsVehicle.values?.let { list ->

                        for (model in list) {
                            // Entries with a null to are dropped; for example, three entries of
                            // which one has no to give a list of two, and an old email is kept
                            // only for those two where email is set.
                            model.to?.let {
                                mGeneralNotificationList.add(model)

                                model.to?.email?.let{ email ->
                                    mOldEmailList.add(email)
                                }
                                model.to?.phone?.let { phone ->
                                    mOldPhoneNumberList.add(phone)
                                }
                            }
                        }
                    }

                    if (mGeneralNotificationList.isNotEmpty()) {
                        // While editing, the adapter's rows are not refreshed, but the lists above
                        // are already replaced.
                        if (!isEditMode) {
                            updateUi()
                        }
                    } else {
                        showNoData()
                    }

                    // Registered inside the notification observer, so function states are
                    // recomputed with the vehicle id of that load.
                    mViewModel.notificationDescription.observe(viewLifecycleOwner, {
                        it?.let {
                            notificationDescriptionList = it.data as MutableList<DynamicContentData>
                        }
                        // toInt keeps only the low 32 bits of the Long vehicle id.
                        functionStates = getNotificationFunctionNames(vehicleId.toInt())
                        mAdapter?.updateNotificationDescriptions(notificationDescriptionList, functionStates)
                    })
                })

        // Null or empty error strings are ignored; anything else is shown through showError.
        mViewModel.getRepositoryError().observe(viewLifecycleOwner, {
            it ?: return@observe
            if (!TextUtils.isEmpty(it)) {
                showError(it)
            }
        })
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is detached when this runs.
     */
    fun getNotificationFunctionNames(vehicleId: Int): Hashtable<FunctionName, FunctionState> {
        return FunctionChecker().getAllFunctionStates(requireActivity(), vehicleId, *FunctionName.getNotificationsFunctionNames())
    }

    /**
     * Shows the pending success toast, sets the button for the current mode, redraws the list and
     * shows the delete menu item.
     */
    fun updateUi() {

        activity ?: return

        if (isUpdateDeleteNotification) {
            if (!mMessage.isNullOrEmpty()) {
                Toast.makeText(requireActivity(), mMessage, Toast.LENGTH_SHORT).show()
            }
        }

        if(isEditMode) {
            mBinding!!.floatingActionButton.hide()
        } else {
            mBinding!!.floatingActionButton.show()
        }
        // isLoading is set true here once data is shown, while every request start sets it false.
        mBinding!!.isLoading = true
        mAdapter!!.notifyDataSetChanged()
        isUpdateDeleteNotification = false

        // show old email and phone number
        mAdapter!!.showOldEmail(mOldEmailList)
        mAdapter!!.showOldPhoneNumber(mOldPhoneNumberList)
        showDeleteMenu()
    }

    /**
     * setHasOptionsMenu makes onCreateOptionsMenu run, and initialize must follow the inflate
     * because it dereferences mBinding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_notifications, container, false)
        mBinding?.lifecycleOwner = this
        initialize()
        return mBinding?.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.notifications_list, menu)
        val drawerMenuItem = menu.findItem(R.id.action_drawer)
        drawerMenuItem.isVisible = false
        // showDeleteMenu and hideDeleteMenu use this item with !!, so they require the options
        // menu to have been created first.
        deleteAllMenuItem = menu.findItem(R.id.action_select_to_delete)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_select_to_delete) {
            createActionModeForDeleting()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only one delete action mode exists at a time; onDestroyActionMode resets the field so the
     * next menu press can start another.
     */
    private fun createActionModeForDeleting() {
        if (activity == null) return

        if (actionModeForDeleting == null) {

            actionModeForDeleting = requireActivity().startActionMode(object : ActionMode.Callback {

                override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                    actionMode.menuInflater.inflate(R.menu.delete, menu)
                    mAdapter!!.setIsDeleting(true)
                    mBinding!!.floatingActionButton.hide()
                    return true
                }

                // Returning false tells the framework the action menu was not changed.
                override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
                    return false
                }

                override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
                    // The confirm item sends every selected position in one request; with nothing
                    // selected the mode just closes.
                    if (menuItem.itemId == R.id.select_expense) {
                        val notificationPositions = mAdapter!!.notificationPositionsToDelete
                        if (!notificationPositions.isEmpty()) {
                            mBinding!!.isLoading = false
                            isUpdateDeleteNotification = true
                            mMessage = "Notifications have been successfully deleted."
                            val positions = VehicleNotificationPositions()
                            positions.positions = notificationPositions
                            mViewModel.updateDeleteNotifications(mVehicle!!.vehicleId!!, positions)
                        }
                        // finish triggers onDestroyActionMode, which turns the adapter's delete
                        // mode off and shows the button again.
                        actionMode.finish()
                        return true
                    }
                    return false
                }

                override fun onDestroyActionMode(actionMode: ActionMode) {
                    actionModeForDeleting = null
                    mAdapter!!.setIsDeleting(false)
                    mBinding!!.floatingActionButton.show()
                    mAdapter!!.notifyDataSetChanged()
                }
            })
            // Keeps the title in step with the selection, for example "3 Selected" after three
            // rows are picked.
            mAdapter!!.actionModeDeleteCount.observe(viewLifecycleOwner, { integer -> actionModeForDeleting?.title = "$integer Selected" })
        }
    }

    /**
     * Also called from onActivityResult, so each call builds a fresh adapter over
     * mGeneralNotificationList.
     */
    private fun initialize() {
        if (activity == null) return

        mBinding!!.floatingActionButton.setOnClickListener(this)
        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(requireActivity(), this, getString(R.string.notifications))
        mBinding!!.isLoading = false
        initializeAdapter()
    }

    /**
     * Unlike initializeAdapter, builds the rows from mVehicle.values filtered to entries with a
     * to, which carry the event values just reverted by reloadNotifications.
     */
    private fun resetAdapter() {
        if (activity == null) return

        mBinding?.floatingActionButton?.show()
        val hasRightView = mBinding!!.notificationRightContainer != null
        mAdapter = GeneralNotificationAdapter(requireActivity(), this, this, this, hasRightView)

        mVehicle?.let { vehicle ->
            vehicle.values?.let { notificationInfoList ->
                val newList = notificationInfoList.filter { it.to != null }
                mAdapter?.resetGeneralNotificationList(newList, mDeviceList)

            }
        }

        mBinding?.recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mBinding?.recyclerView?.adapter = mAdapter
        mAdapter?.updateNotificationDescriptions(notificationDescriptionList, functionStates)
        // Settings received before this adapter existed are applied again here.
        appSettings?.let {
            mAdapter?.updateAppSettings(appSettings!!)
        }
    }

    private fun initializeAdapter() {
        if (activity == null) return

        mBinding?.floatingActionButton?.show()
        val hasRightView = mBinding!!.notificationRightContainer != null
        mAdapter = GeneralNotificationAdapter(requireActivity(), this, this, this, hasRightView)
        mAdapter?.setGeneralNotificationList(mGeneralNotificationList, mDeviceList)

        mBinding?.recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mBinding?.recyclerView?.adapter = mAdapter
        mAdapter?.updateNotificationDescriptions(notificationDescriptionList, functionStates)
        appSettings?.let {
            mAdapter?.updateAppSettings(appSettings!!)
        }
    }

    /**
     * Clears mMessage first so no stale toast follows; at 12 or more adapter items a limit dialog
     * is shown, at 11 or fewer the add screen opens.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.floatingActionButton) {
            mMessage = ""
            if (mAdapter!!.itemCount >= MAXIMUM_NOTIFICATIONS) {
                val title = resources.getString(R.string.notifications_limit_reached_title)
                val message = resources.getString(R.string.notifications_limit_reached_text)
                StandardErrorAlertDialog.standardInvalidErrorDialog(requireContext(), title, message)
            } else {
                addNotification()
            }
        }
    }

    private fun addNotification() {
        openNewFragmentWithTitle(NotificationEditFragment::class.java, "Add Notification")
    }

    /**
     * The adapter reports editing state here; the button is hidden in both cases, while the delete
     * item is hidden only on entering edit mode.
     */
    override fun onClick(value: Boolean) {
        isEditMode = value
        if (value) {
            hideDeleteMenu()
        }
        mBinding!!.floatingActionButton.hide()
    }

    override fun onClick(vehicleNotificationInfo: VehicleNotificationInfo, notificationEdit: NotificationEdit?, value: Int) {
        activity ?: return

        mVehicle ?: return

        val vehicleId = mVehicle?.vehicleId
        vehicleId ?: return

        // 1 = delete, 2 = disclaimer before saving, 3 = open for editing
        when (value) {
            1 -> processDeleteNotification(vehicleNotificationInfo, notificationEdit)
            2 -> {
                // The cached entry from mVehicle.values, found by position, is used so the
                // disclaimer sees the in-place event toggles.
                val notificationInfo = mVehicle?.values?.find { it.position == vehicleNotificationInfo.position }
                notificationInfo ?: return
                displayVehicleDisclaimer(notificationInfo, notificationEdit)
            }
            3 -> {
                isEditMode = false
                openNotificationInContainer(vehicleNotificationInfo)
            }
        }
    }

    /**
     * Validates the selected events, then starts the disclaimer with request code 1;
     * notificationEdit must not be null, or the !! throws.
     */
    private fun displayVehicleDisclaimer(notificationInfo: VehicleNotificationInfo, notificationEdit: NotificationEdit?) {
        val updatedNotificationInfo = getUpdatedVehicleNotificationInfo(notificationInfo)
        if (updatedNotificationInfo?.events == null || !isSelectedEvent(updatedNotificationInfo.events)) return

        val dynamicContentDisclaimerInfo = mViewModel.dynamicContentDisclaimerInfo
        startActivityForResult(ActivityNotificationDisclaimer.createInstance(requireContext(), dynamicContentDisclaimerInfo, updatedNotificationInfo, notificationEdit!!), 1)
    }

    /**
     * Ignored while editing; the delete request sends only the position and the event names, all
     * set to false.
     */
    private fun processDeleteNotification(notificationInfo: VehicleNotificationInfo, notificationEdit: NotificationEdit?) {
        if (isEditMode) return

        val mInfoList = ArrayList<VehicleNotificationEventInfo>()
        for (eventInfo in notificationInfo.events) {
            mInfoList.add(VehicleNotificationEventInfo(eventInfo.name, false))
        }

        val alertDialog = AlertDialog.Builder(requireActivity())
                .setCancelable(false)
                .setTitle("Delete Notification")
                .setMessage("Are you sure you want to delete the notification?")
                .setPositiveButton("YES") { dialog: DialogInterface, _: Int ->
                    // remove notification.
                    dialog.cancel()
                    mBinding!!.isLoading = false
                    isUpdateDeleteNotification = true
                    mMessage = "Notification has been successfully deleted."
                    mViewModel.updateDeleteNotification(mVehicle!!.vehicleId!!, VehicleNotificationInfo(notificationInfo.position, null, null, null, null, mInfoList, null))
                }
                .setNegativeButton("NO") { dialog: DialogInterface, _: Int ->
                    // Do nothing
                    dialog.cancel()
                }
                .create()

        // The dialog is only shown while the activity is not finishing.
        if (!requireActivity().isFinishing) {
            alertDialog.show()
        }
    }

    /**
     * Handles only request code 1 from the disclaimer; a RESULT_OK with null data throws at the
     * !!, and both extras must be present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {

                if (data!!.hasExtra("NOTIFICATION_ARG") && data.hasExtra("NOTIFICATION_EDIT_ARG")) {

                    val notificationInfo = data.getParcelableExtra<VehicleNotificationInfo>("NOTIFICATION_ARG")
                    val edit = data.getParcelableExtra<NotificationEdit>("NOTIFICATION_EDIT_ARG")

                    initialize()
                    isEditMode = false
                    // The pending event toggles are dropped once the edited notification is saved.
                    vehicleNotificationEventsToUpdate.clear()
                    vehicleNotificationEventPositions.clear()

                    isUpdateDeleteNotification = true
                    mMessage = "Notification has been successfully updated."
                    // setNotification changes the given to object in place and returns it, so the
                    // second call applies the same edits again to that object.
                    if (setNotification(notificationInfo?.to, edit) != null) {
                        notificationInfo?.to = setNotification(notificationInfo?.to, edit)
                    }

                    // These two fixed values are written on every saved notification before it is
                    // sent.
                    notificationInfo?.timeZoneBias = 120
                    notificationInfo?.localeDbTimeZoneId = 51
                    if (notificationInfo != null) {
                        mViewModel.updateDeleteNotification(mVehicle!!.vehicleId!!, notificationInfo)
                    }
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Returns the first cached entry with the same position, or null when vehicle data is missing
     * or nothing matches.
     */
    private fun getUpdatedVehicleNotificationInfo(vehicleNotificationInfo: VehicleNotificationInfo): VehicleNotificationInfo? {

        if (mVehicle == null || mVehicle?.values == null || mVehicle?.vehicleId == null) return null

        var notificationInfo: VehicleNotificationInfo? = null
        for (info in mVehicle?.values!!) {
            if (vehicleNotificationInfo.position == info.position) {
                notificationInfo = info
                break
            }
        }
        return notificationInfo
    }


    /**
     * Toggles one event, found by name ignoring case, on the cached notification at the same
     * position; only switching an event on can show a place alert.
     */
    override fun onClick(vehicleNotificationInfo: VehicleNotificationInfo, value: String) {
        if (mVehicle == null || mVehicle?.vehicleId == null) return

        val notificationInfo = mVehicle?.values?.find { it.position == vehicleNotificationInfo.position } ?: return

        val vehicleNotificationEventInfo = notificationInfo.events?.find {
            it.name.equals(value, ignoreCase = true)
        } ?: return

        // The event object here is the live entry inside mVehicle.values, so flipping it changes
        // the cached model directly; the copy kept in vehicleNotificationEventsToUpdate records
        // the value before the first flip, per notification and event name, so the change can be
        // reverted on discard.
        val checked = vehicleNotificationEventInfo.value
        if (checked) {
            vehicleNotificationEventInfo.value = false

            recordEventToUpdate(notificationInfo.position, vehicleNotificationEventInfo, checked)
        } else if (!checked) {
            vehicleNotificationEventInfo.value = true

            recordEventToUpdate(notificationInfo.position, vehicleNotificationEventInfo, checked)

            showAlertMessageForSelectedEvent(vehicleNotificationEventInfo, vehicleNotificationEventInfo.value)
        }
    }

    /**
     * Records only the first toggle per position and event name, so the value before any edit is
     * kept; for example, an event that is true is switched off (true is recorded), switched on
     * again (nothing recorded), and a discard sets it back to true. Names are compared exactly
     * here, while lookups elsewhere ignore case.
     */
    private fun recordEventToUpdate(position: Int?, eventInfo: VehicleNotificationEventInfo, originalValue: Boolean) {
        val recorded = vehicleNotificationEventsToUpdate.indices.any {
            vehicleNotificationEventPositions[it] == position && vehicleNotificationEventsToUpdate[it].name == eventInfo.name
        }
        if (!recorded) {
            val original = eventInfo.copy()
            original.value = originalValue
            vehicleNotificationEventsToUpdate.add(original)
            vehicleNotificationEventPositions.add(position)
        }
    }

    /**
     * Only the three place event types have an alert; any other type, or an event switched off,
     * shows nothing. The name must not be null.
     */
    private fun showAlertMessageForSelectedEvent(vehicleNotificationEventInfo: VehicleNotificationEventInfo, eventValue: Boolean) {
        if(!eventValue) return

        val type = NotificationEventType.getNotificationEventTypeFromString(vehicleNotificationEventInfo.name!!)

        val message : String
        when (type) {
            NotificationEventType.NO_GO_PLACES -> {
                message = resources.getString(R.string.no_go_places_alert_message)
            }
            NotificationEventType.GO_PLACES -> {
                message = resources.getString(R.string.go_places_alert_message)
            }
            NotificationEventType.MY_PLACES -> {
                message = resources.getString(R.string.my_places_alert_message)
            }
            else -> message = ""
        }

        if(message.isNotEmpty()) {
            showAlertMessage(message)
        }
    }

    private fun showAlertMessage(message: String) {
        AlertDialogUtil.showMessage("", message, activity)
    }

    /**
     * Hides the progress bar, shows the empty text and hides the delete item.
     */
    fun showNoData() {
        mBinding!!.textViewNoData.visibility = View.VISIBLE
        mBinding!!.progressBar.visibility = View.GONE
        hideDeleteMenu()
    }

    /**
     * After the toast, falls back to the empty view or refreshes the list from the current data.
     */
    private fun showError(error: String) {
        if (activity == null) return

        Toast.makeText(requireActivity(), error, Toast.LENGTH_SHORT).show()
        if (mGeneralNotificationList.isEmpty()) {
            showNoData()
        } else {
            updateUi()
        }
    }

    private fun showDeleteMenu() {
        deleteAllMenuItem!!.isVisible = true
    }

    private fun hideDeleteMenu() {
        deleteAllMenuItem!!.isVisible = false
    }

    /**
     * Works in two phases: first copies each channel whose text is non-empty, then clears each
     * channel whose flag is off. For example, a non-empty email with isEmail true and isSms false
     * sets email and clears phone. With a null edit the input is returned unchanged; otherwise a
     * null input throws at the !!.
     */
    private fun setNotification(notificationInfo: VehicleNotificationAddressInfo?, notificationEdit: NotificationEdit?): VehicleNotificationAddressInfo? {
        notificationEdit ?: return notificationInfo

        if (!TextUtils.isEmpty(notificationEdit.email)) {
            notificationInfo!!.email = notificationEdit.email
        }
        if (!TextUtils.isEmpty(notificationEdit.sms)) {
            notificationInfo!!.phone = notificationEdit.sms
        }
        if (!TextUtils.isEmpty(notificationEdit.pushNotification)) {
            notificationInfo!!.smartAppId = notificationEdit.smartAppId
            notificationInfo.deviceUid = notificationEdit.deviceUid
        }

        if (!notificationEdit.isEmail) {
            notificationInfo!!.email = null
        }
        if (!notificationEdit.isSms) {
            notificationInfo!!.phone = null
        }
        if (!notificationEdit.isPushNotification) {
            notificationInfo!!.smartAppId = null
            notificationInfo.deviceUid = null
        }
        return notificationInfo
    }

    /**
     * Counts events set to true: none shows an error dialog and returns false, more than 12 shows
     * a limit toast and returns false, and 1 to 12 returns true; for example, 13 selected gives
     * the toast.
     */
    private fun isSelectedEvent(eventList: List<VehicleNotificationEventInfo>): Boolean {
        var selectedEvent = false
        var numOfSelectedEvents = 0
        for (eventValue in eventList) {
            if (eventValue.value) {
                selectedEvent = true
                numOfSelectedEvents++
            }
        }

        if (!selectedEvent) {
            StandardErrorAlertDialog.standardInvalidErrorDialog(requireContext(), requireContext().getString(R.string.dialog_heading_unable_to_save), requireContext().getString(R.string.dialog_unable_to_save))
        } else if (numOfSelectedEvents > 12) {
            Toast.makeText(requireActivity(), String.format(requireActivity().getString(R.string.notification_event_limit), 12), Toast.LENGTH_SHORT).show()
            return false
        }
        return selectedEvent
    }

    /**
     * Yes reverts the pending toggles through reloadNotifications; no leaves edit mode and the
     * toggles as they are.
     */
    private fun showConfirmDiscardDialog() {
        val builder = AlertDialog.Builder(requireContext())
                .setCancelable(false)
                .setMessage(getString(R.string.reminder_discard_changes_message))
                .setPositiveButton(getString(R.string.reminder_discard_changes_positive)) { dialog: DialogInterface, _: Int ->
                    // Discard the changes
                    dialog.cancel()
                    reloadNotifications()
                }
                .setNegativeButton(getString(R.string.reminder_discard_changes_negative)) { dialog: DialogInterface, _: Int ->
                    // Do nothing
                    dialog.cancel()
                }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Returning false keeps the screen while editing, and leaving then depends on the discard
     * dialog.
     */
    override fun canGoBack(): Boolean {
        if(isEditMode) {
            showConfirmDiscardDialog()
            return false
        }
        return true
    }

    /**
     * Leaves edit mode, reverts each recorded toggle in mVehicle.values, clears the records, and
     * only then rebuilds the adapter so it reads the reverted values.
     */
    private fun reloadNotifications() {
        activity ?: return

        this.isEditMode = false
        mAdapter?.setEditing(false)

        // reset notification
        for((index, info) in vehicleNotificationEventsToUpdate.withIndex()) {
            // Each recorded event is reverted on the notification it was toggled on.
            val position = vehicleNotificationEventPositions[index]
            // Records whose notification or event no longer exists are skipped.
            val notificationInfo = mVehicle?.values?.firstOrNull {  it.position == position} ?: continue
            // Events are matched by name ignoring case, and each recorded event is set back to the
            // value it had before its first toggle in the single-event click handler.
            val vehicleNotificationInfoEvent = notificationInfo.events?.firstOrNull { it.name.equals(info.name, ignoreCase = true) } ?: continue

            vehicleNotificationInfoEvent.value = info.value
        }

        // Both parallel lists are cleared together so their indices stay aligned.
        vehicleNotificationEventsToUpdate.clear()
        vehicleNotificationEventPositions.clear()

        resetAdapter()
        showDeleteMenu()
    }

    /**
     * Works only on layouts with the right-hand container; it replaces that container's child with
     * the edit fragment and adds the change to the back stack under the class's simple name.
     */
    private fun openNotificationInContainer(notificationInfo: VehicleNotificationInfo) {
        if (mBinding!!.notificationRightContainer == null) return

        val fm = childFragmentManager
        val ft = fm.beginTransaction()
        val fragment = NotificationEditFragment.newInstance(notificationInfo, mVehicle!!.vehicleId)
        ft.setCustomAnimations(R.animator.slide_in_up, R.animator.slide_out_up, R.animator.slide_in_up, R.animator.slide_out_up)
                .replace(R.id.notification_right_container, fragment, NotificationEditFragment::class.java.simpleName)
        ft.addToBackStack(NotificationEditFragment::class.java.simpleName)
        ft.commit()
    }

    companion object {
        /**
         * Compared with the adapter's item count before adding; the event limit in isSelectedEvent
         * is a separate literal 12.
         */
        private const val MAXIMUM_NOTIFICATIONS = 12
    }
}
