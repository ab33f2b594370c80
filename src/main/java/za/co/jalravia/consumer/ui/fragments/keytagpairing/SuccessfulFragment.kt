/*
 * Shows the outcome of a device pairing step and, after a successful pairing, lets the user give
 * the device a friendly name. newInstance puts the state id, texts and MAC address into the
 * arguments bundle, onCreate reads them back into fields, and onViewCreated uses stateId to pick
 * the title, which input and buttons show, and where each button leads. Text typed in the friendly
 * name field is copied into the activity-scoped BluetoothAccessoryViewModel. On the keyboard's
 * Done action the name is checked through friendlyNameMissingError and saved, then the view model
 * and stored pairing values are reset and DriverProfile replaces this fragment.
 */
package za.co.jalravia.consumer.ui.fragments.keytagpairing

import FragmentNavigationHelper.replaceFragment
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.enums.PairingState
import za.co.jalravia.consumer.ui.fragments.BackHandledFragment
import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile
import za.co.jalravia.consumer.ui.viewModels.BluetoothAccessoryViewModel

/**
 * Bundle keys used by newInstance to write the arguments and by onCreate to read them back.
 */
private const val ARG_MAC_ADDRESS = "mac_address"
private const val ARG_MESSAGE = "message"
private const val ARG_TITLE = "title"
private const val ARG_SUBHEADER = "subheader"
private const val ARG_STATE_ID = "state_id"

/**
 * stateId is -1 when no state is passed. The arguments bundle restores the real value, so it is
 * kept even when the fragment is recreated through the default constructor.
 */
class SuccessfulFragment(private var stateId:Int = -1) : BackHandledFragment() {

    private var macAddress: String?=null
    private var message: String?=null
    private var title: String?=null
    private var subHeader :String = ""
    /**
     * Scoped to the activity, so the friendly name and error state are shared with other fragments
     * of the same activity.
     */
    private val mBluetoothAccessoryViewModel: BluetoothAccessoryViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            macAddress = it.getString(ARG_MAC_ADDRESS)
            message = it.getString(ARG_MESSAGE)
            title = it.getString(ARG_TITLE)
            // Kept non-null so onViewCreated can decide the subheader's visibility with
            // isNotEmpty.
            subHeader = it.getString(ARG_SUBHEADER) ?: ""
            // The current stateId is the default, so a bundle without this key leaves the
            // constructor value in place.
            stateId = it.getInt(ARG_STATE_ID, stateId)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_successful, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var textTitle:String = getString(R.string.pair_device)

        // Any positive state id shows the paired title; -1 and 0 keep the pair title.
        if (stateId > 0) {
            textTitle = getString(R.string.device_paired)
        }
        val activityNotNullValue = activity as Activity
        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(
            activityNotNullValue,
            this,
            textTitle
        )

    // Shows or clears the error on the friendly name layout whenever the Done handler posts a new
    // value. It is bound to viewLifecycleOwner, so it stops when the view is destroyed.
    mBluetoothAccessoryViewModel.friendlyNameMissingError.observe(viewLifecycleOwner, object: Observer<Boolean> {
        override fun onChanged(value: Boolean) {

            val hasError = value
            if (hasError) {
                val friendlyName: TextInputLayout = requireView().findViewById(R.id.friendly_name_til)
                friendlyName.error = "Friendly name is required"

            } else {
                val friendlyName: TextInputLayout = requireView().findViewById(R.id.friendly_name_til)
                friendlyName.error = null
            }
        }
    })

    // The subheader is hidden when no subheader text was passed in.
    val subHeaderTv = requireView().findViewById<TextView>(R.id.subheader)
        subHeaderTv.visibility = if(subHeader.isNotEmpty()) View.VISIBLE else View.GONE

        subHeaderTv.text = subHeader
        requireView().findViewById<TextView>(R.id.message_text).text = message
        requireView().findViewById<TextView>(R.id.title_tv).text = textTitle

        requireView().findViewById<TextInputLayout>(R.id.friendly_name_til).editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Do nothing
            }

            // Each change copies the full current text into the view model, so the Done handler
            // validates the latest input without reading the view.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mBluetoothAccessoryViewModel.friendlyName = s?.toString() ?: ""
            }

            override fun afterTextChanged(s: Editable?) {
                // Do nothing
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.friendly_name_etv).setOnEditorActionListener{v:TextView?, actionId:Int, event:KeyEvent? ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The error observer counts as active only while the view lifecycle is at least
            // started. Without one, validation and saving are skipped and the screen goes straight
            // to DriverProfile.
            if(mBluetoothAccessoryViewModel.friendlyNameMissingError.hasActiveObservers()) {
                val hasNoName = mBluetoothAccessoryViewModel.friendlyName.isEmpty()

                if (hasNoName) {
                    mBluetoothAccessoryViewModel.friendlyNameMissingError.value = true
                } else {
                    mBluetoothAccessoryViewModel.friendlyNameMissingError.value = false
                    // Navigation waits for the LiveData that setFriendlyName returns to emit. The
                    // unit id falls back to 0 when there is none, and every emission resets state
                    // and replaces the fragment again.
                    mBluetoothAccessoryViewModel.setFriendlyName(selectedVehicle?.unit?.id ?: 0).observe(viewLifecycleOwner, Observer {
                        resetViewModel()
                        val driverProfile: Fragment = DriverProfile()
                        requireActivity().supportFragmentManager.replaceFragment(driverProfile)
                    })
                }

            }else{
                resetViewModel()
                val driverProfile: Fragment = DriverProfile()
                requireActivity().supportFragmentManager.replaceFragment(driverProfile)

            }

            // The keyboard is hidden after every Done action, whichever branch ran.
            val imm = requireContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)


        }
        // Returning false leaves the action unconsumed, so the editor's default Done handling
        // still runs.
        return@setOnEditorActionListener false
    }

        // The friendly name input is shown only for the success state.
        requireView().findViewById<TextInputLayout>(R.id.friendly_name_til).visibility  = if(stateId == PairingState.SUCCESS.ordinal) View.VISIBLE else View.GONE

        val restartButton = requireView().findViewById<Button>(R.id.restart_but)

        // With state -1, Continue returns to the pairing flow. With the success state both buttons
        // are hidden, and the Done action in the name field is the way forward.
        if (stateId == -1) {
            restartButton.text = restartButton.resources.getString(R.string.continue_but)

            restartButton.setOnClickListener(View.OnClickListener {
                navigateToPairingMain()

            })

        } else if (stateId == PairingState.SUCCESS.ordinal) {
            restartButton.text = restartButton.resources.getString(R.string.button_successful_done)
            restartButton.visibility = View.GONE

            restartButton.setOnClickListener(View.OnClickListener {
                navigateToDriverProfile()

            })
        }

        val pairLaterButton = requireView().findViewById<Button>(R.id.pair_later)


        // The second button follows the same state split. For -1 it skips pairing and goes to
        // DriverProfile.
        if (stateId == -1) {
            pairLaterButton.text = pairLaterButton.resources.getString(R.string.pair_later)

            pairLaterButton.setOnClickListener(View.OnClickListener {
                navigateToDriverProfile()

            })

        } else if (stateId == PairingState.SUCCESS.ordinal) {
            pairLaterButton.text = pairLaterButton.resources.getString(R.string.button_successful_done)
            pairLaterButton.visibility = View.GONE

            pairLaterButton.setOnClickListener(View.OnClickListener {
                navigateToDriverProfile()

            })
        }

    }

    /**
     * Called before leaving to DriverProfile after Done, so the next pairing starts from empty
     * view model fields and stored values.
     */
    private fun resetViewModel(){
        mBluetoothAccessoryViewModel.resetFields()
        expireStoredScenarioIdAndMAC()


    }

    /**
     * Overwrites the persisted pairing scenario id and current MAC address with empty strings.
     */
    private fun expireStoredScenarioIdAndMAC() {
        MyStore.setBTPairingScenarioId(this.activity, "")
        MyStore.setBTCurrentMacAddress(this.activity, "")
    }

    fun navigateToDriverProfile(){
        val driverProfile: Fragment = DriverProfile()
        requireActivity().supportFragmentManager.replaceFragment(driverProfile)
    }

    /**
     * Passes an empty string when no MAC address was given in the arguments.
     */
    fun navigateToPairingMain() {
        val fragment = PairingStatesMainFragment.newInstance(macAddress ?: "");
        requireActivity().supportFragmentManager.replaceFragment(fragment)
    }

    companion object {
        /**
         * Use this factory rather than the constructor alone, because only the arguments bundle
         * survives recreation. selectedVehicle is accepted but not put into the bundle.
         */
        @JvmStatic
        fun newInstance(
            stateId:Int,
            message: String,
            title: String,
            subHeader: String,
            selectedVehicle: Vehicle,
            macAddress: String
        ) =
            SuccessfulFragment(stateId).apply {
                // Values go into the arguments bundle so onCreate can read them back, also after
                // the fragment is recreated.
                arguments = Bundle().apply {
                    putString(ARG_MAC_ADDRESS, macAddress)
                    putString(ARG_MESSAGE, message)
                    putString(ARG_TITLE, title)
                    putString(ARG_SUBHEADER, subHeader)
                    putInt(ARG_STATE_ID, stateId)
                }
            }
    }
}
