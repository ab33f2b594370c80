/*
 * Drives the Bluetooth key tag pairing screen, from creating the accessory through polling its
 * scenario state to a success, timeout, cancelled or expired child screen. The activity-scoped
 * view model carries the scenario id, MAC address and current state, and the fragment persists the
 * scenario id with a creation timestamp so a pairing can be resumed within 11 minutes.
 * onViewCreated either resumes a stored scenario or creates a new accessory, and both routes end
 * in setObserver. A self-reposting Handler task asks for the state every 10 seconds, and each
 * state received runs setUpViews and prepareFragment to swap the child fragment and rewire the
 * buttons. Terminal states stop the polling, clear the stored scenario and reset the view model.
 */
package za.co.jalravia.consumer.ui.fragments.keytagpairing

import FragmentNavigationHelper.replaceFragment
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.models.UnitConfiguration
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.PairingActionRequest
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.ScenarioState
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.enums.PairingState
import za.co.jalravia.consumer.ui.fragments.BackHandledFragment
import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile
import za.co.jalravia.consumer.ui.viewModels.BluetoothAccessoryViewModel

/**
 * The MAC address is passed through the arguments, so it is restored when the system recreates
 * the fragment.
 */
class PairingStatesMainFragment(private var macAddress: String = "") : BackHandledFragment() {

    /**
     * Main-thread handler that runs the polling task; removing its callbacks is what stops
     * polling.
     */
    private var mHandler: Handler? = null
    /**
     * Stays false until the user presses continue or the first list screen loads, and gates the
     * action buttons and how prepareFragment routes each state.
     */
    private var pairingInitialised = false
    /**
     * Holds the cancelled dialog so it is only shown once; nothing in this class sets it back to
     * null.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Support phone number taken from the support-contact data, used by the call tracker dial and
     * prompt.
     */
    private var supportContact: String? = null

    /**
     * Scoped to the activity, so its fields outlive this fragment; resetViewModel clears them
     * before leaving.
     */
    val mBluetoothAccessoryViewModel: BluetoothAccessoryViewModel by activityViewModels()
    /**
     * Shared with PairingStatesListFragment, which receives later in-progress states through it;
     * it is replaced with a fresh instance whenever a state with id 0 arrives.
     */
    private var listDataSource = MutableLiveData<ScenarioState>()

    companion object {
        private const val ARG_MAC_ADDRESS = "mac_address"

        // Stores the MAC address in the arguments so onCreate can read it back after recreation.
        @JvmStatic
        fun newInstance(macAddress: String = "") = PairingStatesMainFragment(macAddress).apply {
            arguments = Bundle().apply { putString(ARG_MAC_ADDRESS, macAddress) }
        }

        // Reports whether a stored scenario id exists and is no older than 11 minutes; as a side
        // effect it clears the stored scenario id when it is not.
        @JvmStatic
        fun isScenarioIdValid(context: Context): Boolean {
            return getValidScenarioId(getScenarioIdPreferenceSetting(context), context)
        }

        // Splits the stored value written by addScenarioIdAndMACPreferenceSetting into id and
        // timestamp string.
        fun getScenarioIdPreferenceSetting(context: Context): Pair<String, String> {
            val bluetoothPairingScenarioId =
                MyStore.getBTPairingScenarioId(context)
            // Nothing stored yields an empty id paired with a fixed timestamp string, so the id
            // check in getValidScenarioId fails.
            if (bluetoothPairingScenarioId.isEmpty()) {
                return Pair("", "158892100000")
            }
            // Stored as "<scenarioId>,<timestamp in millis>"
            val valuesList: List<String> = bluetoothPairingScenarioId.split(',', ignoreCase = true)
            // Reads indexes 0 and 1, so the stored value must contain the comma written on save.
            val id = valuesList[0]
            val timestamp = valuesList[1]
            return Pair(id, timestamp)
        }

        // Valid only when the id is non-empty and the age is at most 11 minutes; anything else
        // clears the stored scenario id.
        private fun getValidScenarioId(
            scenarioIdInceptionPair: Pair<String, String>,
            context: Context
        ): Boolean {
            // Example: stored at T, checked at T plus 10 minutes gives 600000 ms, within the
            // 660000 ms limit; at 12 minutes 720000 ms exceeds it.
            val timeLapse = System.currentTimeMillis() - scenarioIdInceptionPair.second.toLong()
            val diffMinutes = (DateUtils.MINUTE_IN_MILLIS * 11).toLong()
            if (timeLapse <= diffMinutes && scenarioIdInceptionPair.first.isNotEmpty()) {
                return true
            }
            // Unlike the instance method of the same name, this one clears only the scenario id
            // and leaves the stored MAC address.
            expireStoredScenarioIdAndMAC(context)
            return false
        }

        // Returns the MAC address saved alongside the scenario id.
        fun getStoredMacAddress(context: Context): String {
            return MyStore.getBTCurrentMacAddress(context)
        }

        private fun expireStoredScenarioIdAndMAC(context: Context) {
            MyStore.setBTPairingScenarioId(context, "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments win; the constructor value is only a fallback when no argument is present.
        macAddress = arguments?.getString(ARG_MAC_ADDRESS) ?: macAddress
        // The no-argument Handler binds to the looper of the calling thread, here the main thread.
        mHandler = Handler()
    }

    override fun onDestroyView() {
        // Stops the polling chain so no posted task touches a destroyed view.
        mHandler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pairing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(activity as Activity, this, getString(R.string.pair_device))

        // A stored id is used whatever its age; processScenarioIdValidity only clears the store
        // once it has expired.
        val productScenarioId = getScenarioIdPreferenceSetting(requireContext())
        val validity = processScenarioIdValidity(productScenarioId)

        // A non-empty id resumes the existing scenario, otherwise a new accessory is created from
        // the unit configuration.
        if (validity.first.isNotEmpty()) {
            mBluetoothAccessoryViewModel.mScenarioId = validity.first
            mBluetoothAccessoryViewModel.mMacAddress = macAddress
            setObserver()
        } else {
            addBTDevice()
        }

        // Keeps the value of the last entry whose key contains the tracker placeholder.
        mBluetoothAccessoryViewModel.getBluetoothSupportContact().observe(viewLifecycleOwner) {
            it.data.forEach { data ->
                if (data.key.contains("<TRACKERNUMBER>"))
                    supportContact = data.value
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Intercepts back to confirm cancellation; the message differs depending on whether the
        // current state offers a trigger described as cancel, compared case-insensitively.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val currentScenarioState =
                    mBluetoothAccessoryViewModel.currentScenarioState.value
                val cancelAction =
                    currentScenarioState?.triggers?.filter { it.description.equals("cancel", true) }
                if (cancelAction.isNullOrEmpty()) {
                    val onBackPressedDialog =
                        showBackPressedDialog(getString(R.string.back_action_cancel_pairing_message2))
                    onBackPressedDialog.show()
                } else {
                    val onBackPressedDialog =
                        showBackPressedDialog(getString(R.string.back_action_cancel_pairing_message))
                    onBackPressedDialog.show()
                }
            }
        }
        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Starts a polling chain, then handles every non-null state the view model delivers.
     */
    private fun setObserver() {
        initCurrentStateTask()

        mBluetoothAccessoryViewModel.getCurrentState().observe(
            viewLifecycleOwner
        ) { scenarioState: ScenarioState? ->
            if (scenarioState != null) {
                // Rechecks the stored timestamp on each state so the store is cleared once the 11
                // minutes pass.
                processScenarioIdValidity(
                    getScenarioIdPreferenceSetting(
                        requireContext()
                    )
                )
                setUpViews(scenarioState)
            }
        }
    }

    /**
     * Both buttons reset the view model first; continue restarts pairing with addBTDevice while
     * dismiss returns to DriverProfile.
     */
    private fun showCancelledDialog(description: String): AlertDialog {
        val view = this.layoutInflater.inflate(R.layout.dialog_cancelled_tag_pairing, null)
        val builder = AlertDialog.Builder(this.activity as Context)
        builder.setView(view)
        val alertDialog = builder.create()

        val descriptionLabel = view.findViewById<TextView>(R.id.message)
        descriptionLabel.text = description

        view.findViewById<Button>(R.id.continue_button).setOnClickListener {
            resetViewModel()
            alertDialog.dismiss()
            addBTDevice()
        }
        view.findViewById<Button>(R.id.dismiss_button).setOnClickListener {
            resetViewModel()
            alertDialog.dismiss()
            replaceFragment(DriverProfile(), requireActivity().supportFragmentManager)
        }

        view.findViewById<TextView>(R.id.header).apply {
            text = context.getString(R.string.pairing_cancelled)
        }

        return alertDialog
    }

    /**
     * Confirms leaving pairing; only the OK button sends a pairing action, resets and navigates,
     * while cancel just closes the dialog.
     */
    private fun showBackPressedDialog(description: String): AlertDialog {
        val view = this.layoutInflater.inflate(R.layout.dialog_back_pressed, null)
        val builder = AlertDialog.Builder(this.activity as Context)
        builder.setView(view)
        val alertDialog = builder.create()

        val descriptionLabel = view.findViewById<TextView>(R.id.message)
        descriptionLabel.text = description

        // The action request is sent before the reset and navigation, while the view model still
        // holds the scenario.
        view.findViewById<Button>(R.id.but_ok).setOnClickListener {
            mBluetoothAccessoryViewModel.performAction(
                PairingActionRequest(6)
            )
            resetViewModel()
            alertDialog.dismiss()
            replaceFragment(DriverProfile(), requireActivity().supportFragmentManager)
        }

        view.findViewById<Button>(R.id.cancel_button).setOnClickListener {
            alertDialog.dismiss()
        }

        view.findViewById<TextView>(R.id.header).apply {
            text = context.getString(R.string.back_action_cancel_pairing_title)
        }


        return alertDialog
    }

    /**
     * Clears both the shared view model and the stored scenario id and MAC so a later screen
     * starts fresh.
     */
    fun resetViewModel() {
        mBluetoothAccessoryViewModel.resetFields()
        expireStoredScenarioIdAndMAC()
    }

    /**
     * The child screen is chosen first, so pairingInitialised may already be set true by
     * prepareFragment before the buttons read it.
     */
    private fun setUpViews(scenarioState: ScenarioState) {

        prepareFragment(scenarioState)

        /*button handlers*/
        action2Setup(requireView().findViewById(R.id.action_2), scenarioState)
        action1Setup(requireView().findViewById(R.id.action_1), scenarioState)
        actionContinueSetup(requireView().findViewById(R.id.action_continue))
    }

    /**
     * Makes this button either the done button or the first trigger of the current state.
     */
    private fun action2Setup(v: Button, scenarioState: ScenarioState) {
        // Read as (completed and SUCCESS or CANCELLED) or not initialised; before initialisation
        // the done button is set but INVISIBLE.
        if (scenarioState.isCompleted
            && (scenarioState.stateId == PairingState.SUCCESS.ordinal
                    || scenarioState.stateId == PairingState.CANCELLED.ordinal)
            || !pairingInitialised
        ) {
            v.visibility = if (!pairingInitialised) View.INVISIBLE else View.VISIBLE
            v.text = resources.getString(R.string.button_successful_done)
            v.setOnClickListener {
                // Only when some screen observes the friendly-name error is a name required; an
                // empty name sets the error instead of leaving.
                if (mBluetoothAccessoryViewModel.friendlyNameMissingError.hasActiveObservers()) {
                    val length = mBluetoothAccessoryViewModel.friendlyName.length
                    if (length == 0) {
                        mBluetoothAccessoryViewModel.friendlyNameMissingError.value = true
                    } else {
                        mBluetoothAccessoryViewModel.friendlyNameMissingError.value = false
                        // Saves the name for the selected unit, or unit 0 when none, and leaves
                        // only after the save result is observed.
                        mBluetoothAccessoryViewModel.setFriendlyName(
                            selectedVehicle?.unit?.id ?: 0
                        )
                            .observe(viewLifecycleOwner) {
                                resetViewModel()
                                replaceFragment(
                                    DriverProfile(),
                                    requireActivity().supportFragmentManager
                                )
                            }
                    }
                } else {
                    resetViewModel()
                    replaceFragment(DriverProfile(), requireActivity().supportFragmentManager)
                }
            }
        } else {
            // No triggers hides the button and removes its space.
            if (scenarioState.triggers.isEmpty()) {
                v.visibility = View.GONE
            } else {
                // A trigger whose description contains Call Tracker, ignoring case, dials support;
                // any other trigger is performed as a pairing action.
                val isCallTracker =
                    scenarioState.triggers[0].description.contains("Call Tracker", true)
                v.visibility = View.VISIBLE
                v.text = if (isCallTracker) getString(R.string.call_tracker)
                else scenarioState.triggers[0].description
                v.setOnClickListener {
                    if (isCallTracker) {
                        v.text = getString(R.string.call_tracker)
                        setUpPhoneCall()
                    } else prepareFragmentAndData(scenarioState, 0)
                }
            }
        }
    }

    /**
     * Reuses the cancelled-tag layout, relabelling its buttons as call and dismiss; call dials and
     * then closes the dialog.
     */
    private fun showCallTrackerConfirmationDialog(description: String): AlertDialog {
        val view = this.layoutInflater.inflate(R.layout.dialog_cancelled_tag_pairing, null)
        val builder = AlertDialog.Builder(this.activity as Context)
        builder.setView(view)
        val alertDialog = builder.create()

        val descriptionLabel = view.findViewById<TextView>(R.id.message)
        descriptionLabel.text = description
        view.findViewById<Button>(R.id.continue_button).apply {
            text = context.getString(R.string.call)
            setOnClickListener {
                setUpPhoneCall()
                alertDialog.dismiss()
            }
        }

        view.findViewById<Button>(R.id.dismiss_button).apply {
            text = context.getString(R.string.dismiss)
            visibility = View.VISIBLE
            setOnClickListener {
                alertDialog.dismiss()
            }
        }

        view.findViewById<TextView>(R.id.header).apply {
            text = context.getString(R.string.call_tracker)
        }

        return alertDialog
    }

    /**
     * Shows the second trigger only when there are at least two and pairing has started; otherwise
     * the button is hidden with the wait label.
     */
    private fun action1Setup(v: Button, scenarioState: ScenarioState) {
        if (scenarioState.triggers.size >= 2 && pairingInitialised) {
            val isCallTracker =
                scenarioState.triggers[1].description.contains("Call Tracker", true)
            v.visibility = View.VISIBLE
            v.text = if (isCallTracker) getString(R.string.call_tracker)
            else scenarioState.triggers[1].description
            v.setOnClickListener {
                if (scenarioState.triggers[1].description.contains("Call Tracker", true)) {
                    v.text = getString(R.string.call_tracker)
                    // Formats the prompt with supportContact, which may still be null if the
                    // contact data has not arrived.
                    val description = getString(R.string.call_tracker_prompt, supportContact)
                    showCallTrackerConfirmationDialog(description).show()
                } else prepareFragmentAndData(scenarioState, 1)
            }
        } else {
            v.visibility = View.INVISIBLE
            v.text = resources.getString(R.string.wait)
        }
    }

    /**
     * Visible only before initialisation; pressing it marks pairing started, requests the state
     * and starts a polling chain.
     */
    private fun actionContinueSetup(v: Button) {
        if (!pairingInitialised) {
            v.visibility = View.VISIBLE
            v.setOnClickListener {
                pairingInitialised = true
                mBluetoothAccessoryViewModel.getCurrentState()
                initCurrentStateTask()
            }
        } else {
            v.visibility = View.GONE
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
     */
    private fun setUpPhoneCall() {
        val callIntent = Intent(Intent.ACTION_DIAL).apply {
            data =
                if (supportContact.isNullOrEmpty()) {
                    // Falls back to the support number in resources when no contact was received.
                    Uri.parse("tel:" + getString(R.string.bluetooth_customer_contact))
                } else {
                    Uri.parse("tel:$supportContact")
                }
        }
        startActivity(callIntent)
    }

    /**
     * Sends the id of trigger i, then routes each later state from currentScenarioState through
     * prepareFragment.
     */
    private fun prepareFragmentAndData(scenarioState: ScenarioState, i: Int) {
        mBluetoothAccessoryViewModel
            .performAction(
                PairingActionRequest(
                    scenarioState.triggers[i].id
                )
            )
        mBluetoothAccessoryViewModel.currentScenarioState.observe(viewLifecycleOwner) {
            if (it != null)
                prepareFragment(it)
        }
    }

    /**
     * Passes "0" as the unit id when no unit is selected.
     */
    private fun addBTDevice() {
        mBluetoothAccessoryViewModel.getUnitConfiguration(
            selectedVehicle?.unit?.id?.toString() ?: 0.toString()
        )
            .observe(viewLifecycleOwner) { observeUnitConfigurationChanges(it) }
    }

    /**
     * Once the accessory is created, starts observing state and then saves the scenario id and MAC
     * for resumption.
     */
    private fun observeUnitConfigurationChanges(unitConfiguration: UnitConfiguration) {
        mBluetoothAccessoryViewModel.createBluetoothAccessory(
            macAddress,
            unitConfiguration
        )
            .observe(viewLifecycleOwner) {
                setObserver()
                addScenarioIdAndMACPreferenceSetting()
            }
    }

    /**
     * INVISIBLE rather than GONE keeps the bar's layout space when hidden.
     */
    private fun showOrHideProgressBar(shouldShow: Boolean) {
        if (shouldShow) {
            val progressBar = requireView().findViewById<ProgressBar>(R.id.load_progress_bar)
            progressBar.visibility = View.VISIBLE
        } else if (!shouldShow) {
            val progressBar = requireView().findViewById<ProgressBar>(R.id.load_progress_bar)
            progressBar.visibility = View.INVISIBLE
        }
    }

    /**
     * Writes "<scenarioId>,<millis>", the format getScenarioIdPreferenceSetting splits; the
     * timestamp restarts the 11-minute window.
     */
    private fun addScenarioIdAndMACPreferenceSetting() {
        val id = mBluetoothAccessoryViewModel.mScenarioId
        val instantInMillis = System.currentTimeMillis()
        val cashValue = "$id,$instantInMillis"
        MyStore.setBTPairingScenarioId(context, cashValue)
        MyStore.setBTCurrentMacAddress(
            context,
            mBluetoothAccessoryViewModel.mMacAddress
        )
    }

    /**
     * Clears the stored scenario and MAC once older than 11 minutes, and returns the given id
     * paired with VALID.
     */
    private fun processScenarioIdValidity(productScenarioId: Pair<String, String>): Pair<String, ValidityEnum> {
        val timeLapse = System.currentTimeMillis() - productScenarioId.second.toLong()
        val diffMinutes = (DateUtils.MINUTE_IN_MILLIS * 11).toLong()
        if (timeLapse > diffMinutes) {
            expireStoredScenarioIdAndMAC()
        }
        return Pair(productScenarioId.first, ValidityEnum.VALID)
    }

    /**
     * Clears both stored values, unlike the companion version.
     */
    private fun expireStoredScenarioIdAndMAC() {
        MyStore.setBTPairingScenarioId(activity, "")
        MyStore.setBTCurrentMacAddress(activity, "")
    }

    /**
     * Selects the child screen and progress bar state for one scenario state; called for every
     * polled state and after each trigger action.
     */
    private fun prepareFragment(scenarioState: ScenarioState) {
        // State 0 starts a new LiveData, so a list fragment created afterwards does not share the
        // previous one.
        if (scenarioState.stateId == 0) {
            listDataSource = MutableLiveData()
        }
        val mID = scenarioState.stateId
        // The progress bar shows for every state id not in this list, for example while a state
        // between BEGIN and SUCCESS is in progress.
        val mList = arrayOf(
            PairingState.BEGIN.ordinal,
            PairingState.CANCELLED.ordinal,
            PairingState.TIMEOUT.ordinal,
            PairingState.FAILURE.ordinal,
            PairingState.AVM.ordinal,
            PairingState.USER_CALL_TRACKER.ordinal
        )
        var contains = mList.contains(mID)
        if (!contains) {
            showOrHideProgressBar(true)
        } else {
            showOrHideProgressBar(false)
        }
        // In-progress states: -1 means timeout and stops polling; after initialisation, non-BEGIN
        // states below SUCCESS go to the list; otherwise the list screen is loaded.
        if (!scenarioState.isCompleted) {
            if (scenarioState.stateId == -1) {
                mHandler?.removeCallbacksAndMessages(null)
                loadTimeoutFragment(scenarioState)
            } else if (pairingInitialised && scenarioState.stateId != PairingState.BEGIN.ordinal) {
                if (pairingInitialised && scenarioState.stateId < PairingState.SUCCESS.ordinal) {
                    if (scenarioState.stateId == PairingState.BEGIN.ordinal) {
                        addScenarioIdAndMACPreferenceSetting()
                    }
                    // Pushes the state into the list fragment through the shared LiveData instead
                    // of replacing it.
                    listDataSource.value = scenarioState
                }
            } else {
                // Reached when pairing is not yet initialised or the state is BEGIN; loads the
                // list screen bound to listDataSource.
                pairingInitialised = true
                loadChildFragment(PairingStatesListFragment.newInstance(scenarioState, listDataSource))
            }
        } else if (scenarioState.stateId == PairingState.CANCELLED.ordinal && alertDialog == null) {
            // Cancelled: stops polling, shows the cancelled dialog with the first instruction,
            // then resets the view model and clears the store.
            mHandler?.removeCallbacksAndMessages(null)
            alertDialog =
                showCancelledDialog(scenarioState.userInstructions[0].description)
            alertDialog?.show()
            mBluetoothAccessoryViewModel.resetFields()
            expireStoredScenarioIdAndMAC()
        } else if (scenarioState.isCompleted && scenarioState.stateId == PairingState.SUCCESS.ordinal
        ) {
            // Only a completed SUCCESS state reaches the success screen.
            loadSuccessFragment(scenarioState)
        } else if (scenarioState.stateId == PairingState.TIMEOUT.ordinal) {
            loadTimeoutFragment(scenarioState)
        } else {
            // Any other completed state, such as failure, shows the expired screen and clears the
            // store.
            loadScenarioCompleteFragment(scenarioState)
        }
    }

    /**
     * Uses the first user instruction, or the time-limit text when the state or its instructions
     * are null.
     */
    private fun loadTimeoutFragment(scenarioState: ScenarioState?) {
        val description = scenarioState?.userInstructions?.get(0)?.description
            ?: resources.getString(R.string.time_limit_reached)
        showOrHideProgressBar(false)
        loadChildFragment(
            TimeLimitFragment.newInstance(
                description,
                R.drawable.ic_timer_end,
                "",
                false
            )
        )
    }

    private fun loadScenarioCompleteFragment(scenarioState: ScenarioState?) {
        val description = scenarioState?.userInstructions?.get(0)?.description
            ?: resources.getString(R.string.scenario_expired)
        // Stops polling because the scenario is finished.
        mHandler?.removeCallbacksAndMessages(null)

        showOrHideProgressBar(false)
        expireStoredScenarioIdAndMAC()
        loadChildFragment(
            TimeLimitFragment.newInstance(
                description,
                R.drawable.ic_pair_failure,
                "",
                false
            )
        )
    }

    private fun loadSuccessFragment(scenarioState: ScenarioState) {
        scenarioState.userInstructions[0].description
        // Stops polling and clears the store before the success screen replaces the current child.
        mHandler?.removeCallbacksAndMessages(null)

        showOrHideProgressBar(false)
        expireStoredScenarioIdAndMAC()
        loadChildFragment(
            SuccessfulFragment.newInstance(
                scenarioState.stateId,
                "",
                getString(R.string.title_key_tag_paired),
                "",
                Vehicle(),
                ""
            )
        )
    }

    /**
     * Replaces whatever child is in the container, tagged with the class name plus a random
     * suffix.
     */
    private fun loadChildFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(
                R.id.fragment_container,
                fragment,
                fragment.javaClass.name + "-" + randomTag()
            )
            .commit()
    }

    // Polls the current pairing state every 10 seconds
    private fun initCurrentStateTask() {
        // Each run requests the state and reposts itself; the chain runs until the handler's
        // callbacks are removed.
        mHandler?.postDelayed({
            mBluetoothAccessoryViewModel.getCurrentState()
            initCurrentStateTask()
        }, 10000)
    }

    /**
     * Six letters from 52 upper- and lower-case letters, for example "aQxTrb", so repeated loads
     * of the same class get different tags.
     */
    private fun randomTag(): String {
        val allowedChars = ('A'..'Z') + ('a'..'z')
        return (1..6)
            .map { allowedChars.random() }
            .joinToString("")
    }
}
