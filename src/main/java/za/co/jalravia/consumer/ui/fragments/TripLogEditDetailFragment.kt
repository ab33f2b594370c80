/*
 * Lets the user edit one trip's custom start and end names, its private-or-business classification
 * and its note, then saves the changes and returns to the previous screen. The trip is held in a
 * companion-level field set through setTripToEdit, which onCreateView reads to fill the fields, so
 * it must be set before the view is created. Saving starts from the done menu item: onUpdateButton
 * compares the fields with the trip and sends up to two view model updates, one for names and one
 * for classification and note. Whichever result arrives first hides the progress bar and pops the
 * back stack. Back presses are intercepted by canGoBack, which asks for confirmation before
 * leaving.
 */
package za.co.jalravia.consumer.ui.fragments

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import timber.log.Timber
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTrip
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripUpdate
import za.co.jalravia.consumer.ui.viewModels.VehicleTripSelectionViewmodel

class TripLogEditDetailFragment : BackHandledFragment() {

    private lateinit var mRootView: View
    private lateinit var mSwitch: CompoundButton
    /**
     * Nullable because the layout lookup may not find this view, so every use checks it for null
     * first.
     */
    private var customSwitchFramePrivateOrBusiness: CustomSwitchFrame? = null
    private lateinit var mSwitchText: TextView
    private lateinit var startEditText: TextView
    private lateinit var endEditText: TextView
    private lateinit var noteEditText: TextView
    private lateinit var mOriginalLocationStart: TextView
    private lateinit var mOriginalLocationEnd: TextView
    private lateinit var viewModel: VehicleTripSelectionViewmodel

    // A shared TextWatcher which checks if the text contains only whitespace.
    // If so, it clears the text.
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Any character at or below the space character, such as a tab or newline, counts as
            // blank here.
            val trimmed = s.toString().trim { it <= ' ' }
            if (trimmed.isEmpty() && s != null) {
                s.clear()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call the system does not call onCreateOptionsMenu, and the done item never
        // appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.done, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.done) {
            onUpdateButton()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mRootView = inflater.inflate(R.layout.trip_log_detail_edit_window, container, false)
        val deviceNameTextView = mRootView.findViewById<TextView>(R.id.textView_AliasAndReg)
        // The view model is scoped to this fragment, so it is not shared with other screens.
        viewModel = ViewModelProvider(this).get(VehicleTripSelectionViewmodel::class.java)

        if (selectedVehicle != null) {
            deviceNameTextView.text = aliasAndRegistrationNumber
        }

        startEditText = mRootView.findViewById<EditText>(R.id.trip_log_detail_edit_from_user_defined_name)
        // The field shows only a user-defined name, so a trip whose named location is missing or
        // matches its description starts with an empty field.
        startEditText.text = getUserDefinedStartPointName(tripLog)
        startEditText.addTextChangedListener(textWatcher)
        // The name text is read after showProgressBar clears focus, so leading and trailing blanks
        // are gone by the time it is saved.
        startEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) startEditText.text = startEditText.text.toString().trim { it <= ' ' }
        }

        endEditText = mRootView.findViewById<EditText>(R.id.trip_log_detail_edit_to_user_defined_name)
        endEditText.text = getUserDefinedEndPointName(tripLog)
        endEditText.addTextChangedListener(textWatcher)
        endEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) endEditText.text = endEditText.text.toString().trim { it <= ' ' }
        }

        mOriginalLocationStart = mRootView.findViewById(R.id.trip_log_detail_from)
        tripLog?.let {
            if (it.startLocationDesc != null) {
                mOriginalLocationStart.text = it.startLocationDesc
            }
        }

        mOriginalLocationEnd = mRootView.findViewById(R.id.trip_log_detail_to)
        tripLog?.let {
            if (it.endLocationDesc != null) {
                mOriginalLocationEnd.text = it.endLocationDesc
            }
        }

        mSwitchText = mRootView.findViewById(R.id.trip_text_business_or_personal)
        mSwitch = mRootView.findViewById(R.id.trip_log_detail_edit_private)
        customSwitchFramePrivateOrBusiness =
            mRootView.findViewById(R.id.switch_private_business)
        if (customSwitchFramePrivateOrBusiness != null) {
            customSwitchFramePrivateOrBusiness!!.setStyleToYellow()
        }
        if (tripLog != null) {
            // A checked switch means the trip is not private. The !! requires isPrivateTrip to be
            // set whenever tripLog is set.
            mSwitch.isChecked = !tripLog!!.isPrivateTrip!!
            if (customSwitchFramePrivateOrBusiness != null) {
                // In the custom frame, the left position stands for private.
                customSwitchFramePrivateOrBusiness!!.setSwitchToLeft(tripLog!!.isPrivateTrip!!)
            }
        }

        mSwitchText.text =
            if (mSwitch.isChecked) getString(R.string.trip_mark_private) else getString(R.string.trip_mark_business)
        mSwitch.setOnCheckedChangeListener { _, _ ->
            mSwitchText.text =
                if (mSwitch.isChecked) getString(R.string.trip_mark_private) else getString(R.string.trip_mark_business)
        }

        // Keeps the plain switch in step with the custom frame. When isChecked changes here, the
        // listener above also fires and sets the same label.
        customSwitchFramePrivateOrBusiness?.setOnSwitchListener { isLeft ->
            mSwitch.isChecked = !isLeft
            mSwitchText.text =
                if (!isLeft) getString(R.string.trip_mark_private) else getString(R.string.trip_mark_business)
        }

        noteEditText = mRootView.findViewById<EditText>(R.id.trip_log_detail_edit_note)
        tripLog?.let {
            if (it.tripNote != null) {
                noteEditText.text = tripLog!!.tripNote
            }
        }

        return mRootView
    }

    override fun onResume() {
        super.onResume()
        if (activity != null) {
            NavigationDrawerFragment.setupActionBarWithBackButtonAndText(
                requireActivity(),
                this,
                getString(R.string.trip_details)
            )
        }
    }

    /**
     * Sends both name updates in one view model call and gets back a pair of success flags, one
     * per location. The flags are only logged, and any result closes the screen. If starting the
     * call throws, the screen closes and a failure toast is shown.
     */
    private fun updateTrip(
        tripId: Long,
        startNamedTripUpdate: VehicleTripUpdate,
        endNamedTripUpdate: VehicleTripUpdate
    ) {
        try {
            val data: LiveData<Pair<Boolean, Boolean>> =
                viewModel.updateNamedLocations(
                    tripId,
                    startNamedTripUpdate,
                    endNamedTripUpdate
                )
            // Tied to the view lifecycle, so no result is delivered after the view is destroyed.
            data.observe(viewLifecycleOwner) { booleanBooleanPair ->
                Timber.d("startNamedTripLocation updated successfully: ${booleanBooleanPair.first}")
                Timber.d("endNamedTripLocation updated successfully: ${booleanBooleanPair.second}")
                hideProgressBarAndNavigateBack()
            }
        } catch (e: Exception) {
            hideProgressBarAndNavigateBack()
            Toast.makeText(activity, R.string.unsuccessful, Toast.LENGTH_SHORT).show()
        }
    }

    private fun onUpdateButton() {
        // When neither check finds a change, the screen closes without any request. Otherwise
        // names and classification/note are sent independently, so a trip with both kinds of
        // change issues two requests.
        if (!isDirty() && !isUserDefinedNameDirty()) {
            requireActivity().supportFragmentManager.popBackStack()
            return
        }
        // This clears focus through hideKeyboard, which trims the name fields before the checks
        // and text reads below.
        showProgressBar()
        if (isUserDefinedNameDirty()) {
            val startNamedTripUpdate =
                VehicleTripUpdate(null, null, startEditText.text.toString())
            val endNamedTripUpdate =
                VehicleTripUpdate(null, null, endEditText.text.toString())

            // Without a trip id, the name update is skipped.
            tripLog?.id?.let {
                updateTrip(it, startNamedTripUpdate, endNamedTripUpdate)
            }
        }
        if (isDirty()) {
            updateTripClassificationAndNote()
        }
    }

    /**
     * Clearing focus also fires the name fields' focus listeners, so this trims them as well.
     */
    open override fun hideKeyboard() {
        activity?.let {
            val view = it.currentFocus
            view?.let { v ->
                val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                v.clearFocus()
            }
        }
    }

    /**
     * The progress bar's visibility also serves as the flag that hideProgressBarAndNavigateBack
     * checks, so it must be shown before any request starts.
     */
    private fun showProgressBar() {
        hideKeyboard()
        val progressBar = requireView().findViewById<LinearLayout>(R.id.progress_bar)
        progressBar.visibility = View.VISIBLE
        val contentView = requireView().findViewById<ScrollView>(R.id.content)
        contentView.visibility = View.INVISIBLE
    }

    fun hideProgressBarAndNavigateBack() {
        val progressBar = requireView().findViewById<LinearLayout>(R.id.progress_bar)
        if (progressBar.visibility != View.VISIBLE) return  // the other save result went back already
        progressBar.visibility = View.INVISIBLE
        val contentView = requireView().findViewById<ScrollView>(R.id.content)
        contentView.visibility = View.VISIBLE
        requireActivity().supportFragmentManager.popBackStack()
    }

    private fun updateTripClassificationAndNote() {
        if (tripLog != null) {
            // Changes the shared trip object in place before the request, so the stored
            // classification follows the switch whatever the server replies.
            tripLog!!.isPrivateTrip = !mSwitch.isChecked
        }

        // The classification is taken from the switch, so it is set even when tripLog is null.
        val updateTripClassification = !mSwitch.isChecked
        val updateTripNote = noteEditText.text.toString()

        val vehicleTripUpdate =
            VehicleTripUpdate(updateTripClassification, updateTripNote, null)
        val data: LiveData<Boolean> =
            viewModel.updateTrip(tripLog?.id ?: 0L, vehicleTripUpdate)
        // The screen closes before the toast, so the failure message appears over the previous
        // screen.
        data.observe(viewLifecycleOwner) { aBoolean ->
            hideProgressBarAndNavigateBack()
            if (aBoolean) {
                Timber.d("Successfully updated classification and note")
            } else {
                Toast.makeText(activity, R.string.unsuccessful, Toast.LENGTH_SHORT).show()
                Timber.d("Failed to updated classification and note")
            }
        }
    }

    /**
     * Classification is compared through the custom frame's left position, which stands for
     * private. The note is compared by exact text.
     */
    private fun isDirty(): Boolean =
        customSwitchFramePrivateOrBusiness?.isLeft != tripLog?.isPrivateTrip ||
                noteEditText.text.toString() != tripLog?.tripNote

    /**
     * Compares against the same derived names the fields were filled with. For example, a trip
     * with no custom start name gives "", and an untouched empty field matches it, so it is not
     * dirty.
     */
    private fun isUserDefinedNameDirty(): Boolean =
        getUserDefinedStartPointName(tripLog) != startEditText.text.toString() ||
                getUserDefinedEndPointName(tripLog) != endEditText.text.toString()

    /**
     * The trip is stored in the companion, so the value is shared by every instance of this
     * fragment.
     */
    fun setTripToEdit(trip: VehicleTrip?) {
        tripLog = trip
    }

    private var canGo = false

    private var overrideDiscardChanges = false

    //Intercept the back command
    override fun canGoBack(): Boolean {
        // Returns false to block the back action and shows the confirmation dialog, even when
        // nothing was edited. Only after Discard sets overrideDiscardChanges does the repeated
        // back press get true.
        var canGoBack = false
        try {
            // If overrideDiscardChanges is true, we can go back without showing the dialog
            if (overrideDiscardChanges) {
                canGoBack = true
            } else {
                showConfirmSaveDialog()
            }
        } catch (e: Exception) {
            showConfirmSaveDialog()
        }
        return canGoBack
    }


    private fun showConfirmSaveDialog() {
        // The dialog cannot be cancelled, so the user must choose one of its two buttons.
        AlertDialog.Builder(activity)
            .setMessage("Do you want to discard your changes?")
            .setPositiveButton("Discard") { dialog, _ ->
                overrideDiscardChanges = true // Set the flag to true
                dialog.dismiss()
                if (activity != null) {
                    // Sends the back press again, and this time canGoBack lets it through because
                    // the flag is set.
                    requireActivity().onBackPressed()
                }
            }
            .setNegativeButton("Continue Editing") { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Because the trip lives in the companion, it outlives any single fragment instance.
     */
    companion object {
        // The trip currently being edited
        private var tripLog: VehicleTrip? = null

        /**
         * Returns the named start location only when both it and the start description exist and
         * differ; otherwise returns "". For example, description "Main Rd" with name "Home" gives
         * "Home", and name "Main Rd" gives "".
         */
        @JvmStatic
        fun getUserDefinedStartPointName(tripLog: VehicleTrip?): String {
            var startNamedTripLocation = ""
            if (tripLog?.startLocationDesc != null && tripLog.startNamedTripLocation != null) {
                if (tripLog.startLocationDesc != tripLog.startNamedTripLocation) {
                    startNamedTripLocation = tripLog.startNamedTripLocation!!
                }
            }

            return startNamedTripLocation
        }

        /**
         * Applies the same rule as the start name, using the end description and end named
         * location.
         */
        @JvmStatic
        fun getUserDefinedEndPointName(tripLog: VehicleTrip?): String {
            var endNamedTripLocation = ""
            if (tripLog?.endLocationDesc != null && tripLog.endNamedTripLocation != null) {
                if (tripLog.endLocationDesc != tripLog.endNamedTripLocation) {
                    endNamedTripLocation = tripLog.endNamedTripLocation!!
                }
            }
            return endNamedTripLocation
        }

    }
}
