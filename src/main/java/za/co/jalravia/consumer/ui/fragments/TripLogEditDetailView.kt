/*
 * Builds and drives an edit panel for one vehicle trip: custom names for the start and end points,
 * a private/business switch and a note. createView inflates the layout and binds every lateinit
 * view, so it must run before setTripToEdit, which loads the trip into those views and wires the
 * action bar Done button. Done hides the panel and calls save. save compares the fields with the
 * trip and sends up to two updates through the activity-scoped view model. Each result hides the
 * progress indicator, and a successful classification update either refreshes the split layout or
 * pops the back stack.
 */
package za.co.jalravia.consumer.ui.fragments

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import timber.log.Timber

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTrip
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripUpdate
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.ui.viewModels.VehicleTripSelectionViewmodel

/**
 * The panel is bound to the list fragment that owns it; that fragment supplies the lifecycle owner
 * for observing results and the split-pane views restored on hide.
 */
class TripLogEditDetailView(private val tripLogBookFragment: TripLogBookFragment, vehicle: Vehicle?) :
    BackHandledView(tripLogBookFragment.activity, vehicle) {
    /**
     * Set in createView; using it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: VehicleTripSelectionViewmodel

    /**
     * Shown while a save is pending, with contentView hidden in its place; hideProgressBar
     * reverses the swap.
     */
    private lateinit var progressIndicatorView: View
    private lateinit var contentView: View

    private lateinit var startEditText: TextView
    private lateinit var endEditText: TextView
    private lateinit var mOriginalLocationStart: TextView
    private lateinit var mOriginalLocationEnd : TextView

    private lateinit var noteEditText : TextView
    private lateinit var mSwitchText: TextView
    private lateinit var mSwitch: CompoundButton

    /**
     * Left means private: setupValues calls setSwitchToLeft(isPrivateTrip), and onSwitch sets
     * mSwitch to !isLeft.
     */
    private lateinit var customSwitchFramePrivateOrBusiness: CustomSwitchFrame

    init {
        // Stops the owning fragment from contributing options-menu items while this panel exists.
        tripLogBookFragment.setHasOptionsMenu(false)
    }

    override fun createView(inflater: LayoutInflater): View {
        val rootView = inflater.inflate(R.layout.trip_log_detail_edit_window, null, false)
        // Scoped to the activity's ViewModelStore, so other owners resolving the same class from
        // that activity get this same instance.
        viewModel = ViewModelProvider(activity as ViewModelStoreOwner)[VehicleTripSelectionViewmodel::class.java]
        findViewByIds(rootView)
        return rootView
    }


    /**
     * Stays null until setTripToEdit, so the values findViewByIds loads from it during createView
     * come out empty and are filled later by setupValues.
     */
    private var tripLog: VehicleTrip? = null


    /**
     * Binds every lateinit view field and attaches the text, focus and switch listeners; it runs
     * once per createView.
     */
    private fun findViewByIds(mRootView: View) {
        val reg = mRootView.findViewById<TextView>(R.id.textView_AliasAndReg)
        vehicle?.let {
            val name = String.format("%s : %s", it.alias, it.registrationNumber)
            reg!!.text = name
        }

        progressIndicatorView = mRootView.findViewById<View>(R.id.progress_indicator)
        contentView =  mRootView.findViewById(R.id.content)

        startEditText = mRootView.findViewById<View>(R.id.trip_log_detail_edit_from_user_defined_name) as EditText
        startEditText.setText(getUserDefinedStartPointName(tripLog))


        endEditText = mRootView.findViewById<View>(R.id.trip_log_detail_edit_to_user_defined_name) as EditText
        endEditText.setText(getUserDefinedEndPointName(tripLog))
        endEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Clear the field when it holds only whitespace
                val trimmedText = s.toString().trim { it <= ' ' }
                // The selector treats any character with a code at or below a space as blank, so
                // text such as " \t " is cleared and the field goes back to empty instead of
                // holding invisible characters.
                if (trimmedText.isEmpty() && s != null) {
                    s.clear()
                }
            }
        })
        // When the field loses focus its text is trimmed at both ends, so " Home " becomes "Home"
        // before it is compared or saved.
        endEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
               endEditText.setText(endEditText.text.toString().trim { it <= ' ' })
            }
        }
        startEditText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                startEditText.setText(startEditText.text.toString().trim { it <= ' ' })
            }
        }
        startEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clear the field when it holds only whitespace
                val trimmedText = s.toString().trim { it <= ' ' }
                if (trimmedText.isEmpty() && s != null) {
                    s.clear()
                }
            }
        })

        mOriginalLocationStart = mRootView.findViewById<View>(R.id.trip_log_detail_from) as TextView
        tripLog?.startLocationDesc?.let {
            mOriginalLocationStart.text = tripLog!!.startLocationDesc
        }
        mOriginalLocationEnd = mRootView.findViewById<View>(R.id.trip_log_detail_to) as TextView
        tripLog?.endLocationDesc?.let {
            mOriginalLocationEnd.text = tripLog!!.endLocationDesc
        }

        val switchText = mRootView.findViewById<View>(R.id.trip_text_business_or_personal) as TextView
        mSwitchText = switchText
        val compoundButton = mRootView.findViewById<View>(R.id.trip_log_detail_edit_private) as CompoundButton
        mSwitch = compoundButton

        customSwitchFramePrivateOrBusiness = mRootView.findViewById(R.id.switch_private_business)
        
        //custom switch
        customSwitchFramePrivateOrBusiness?.setStyleToYellow()
        // For a trip with isPrivateTrip = true, mSwitch is left unchecked and the custom switch
        // moves to the left.
        tripLog?.let {
            mSwitch.isChecked = !it.isPrivateTrip!!
            customSwitchFramePrivateOrBusiness?.setSwitchToLeft(it.isPrivateTrip!!)
        }

        mSwitchText.text = if (mSwitch.isChecked) activity.getString(R.string.trip_mark_private)
        else activity.getString(R.string.trip_mark_business)
        // The label is worked out again from the checked state on every change, so it stays in
        // step whether the change comes from a tap or from code.
        mSwitch.setOnCheckedChangeListener { _, _ ->
            mSwitchText.text =
                if (mSwitch.isChecked) activity.getString(R.string.trip_mark_private)
                else activity.getString(R.string.trip_mark_business)
        }
        
        // Taps on the custom switch are copied into mSwitch, and save and
        // updateTripClassificationAndNote read the classification from there.
        customSwitchFramePrivateOrBusiness?.setOnSwitchListener (object : CustomSwitchFrame.IOnSwitchListener{
            override fun onSwitch(isLeft: Boolean) {
                mSwitch.isChecked = !isLeft
                mSwitchText.text =
                    if (isLeft) activity.getString(R.string.trip_mark_business)
                    else activity.getString(R.string.trip_mark_private)
            }
        })

        noteEditText = mRootView.findViewById<View>(R.id.trip_log_detail_edit_note) as EditText
        tripLog?.let {
            tripLog?.tripNote?.let {
                noteEditText.text = tripLog!!.tripNote
            }
        }

    }



    /**
     * Sends both custom names in a single view model call and hides the progress indicator when
     * the result pair is observed.
     */
    private fun updateTrip(id: Long?, startNamedTripUpdate: VehicleTripUpdate, endNamedTripUpdate: VehicleTripUpdate) {
        try {
            // An exception thrown while starting the call, such as a null id failing the non-null
            // assertion, goes to the catch block, which hides the indicator and shows a short
            // failure toast.
            viewModel.updateNamedLocations(id!!, startNamedTripUpdate, endNamedTripUpdate)
                .observe(
                    tripLogBookFragment.viewLifecycleOwner
                ) { result ->
                    Timber.d("startNamedTripLocation updated successfully: ${result.first}")
                    Timber.d("endNamedTripLocation updated successfully: ${result.second}")
                    hideProgressBar()
                }
        } catch (exception: Exception) {
            hideProgressBar()
            Toast.makeText(activity, R.string.unsuccessful, Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Sends the classification and note as one update; it does nothing when no trip is loaded.
     */
    private fun updateTripClassificationAndNote(){
        if (tripLog == null) return
        // The trip object changes before the request is sent, so it keeps the new classification
        // even if the update later fails.
        tripLog!!.isPrivateTrip = !mSwitch.isChecked
        val isPrivateTrip = tripLog!!.isPrivateTrip
        val note: String = noteEditText.text.toString()
        val tripUpdate = VehicleTripUpdate(isPrivateTrip, note, null)
        // A missing id is sent as 0.
        viewModel.updateTrip(tripLog?.id ?: 0L, tripUpdate).observe(tripLogBookFragment.viewLifecycleOwner) { success ->
            hideProgressBar()
            if (success) {
                // A successful update is followed by reloadExpenses; a failure is only logged, and
                // the panel stays as it is.
                reloadExpenses()
                Timber.d("Successfully updated classification and note")
            } else {
                Timber.e("Failed to updated classification and note")
            }
        }
    }


    /**
     * In the split layout the list fragment reloads its data; otherwise the panel closes by
     * popping the back stack.
     */
    private fun reloadExpenses() {
        if (TripLogBookFragment.isSplitLayout) {
            tripLogBookFragment.refreshData()
        } else {
            back()
        }
    }

    fun back() {
        val myContext = TrackerApplication.getActivity()
        myContext.fragmentManager.popBackStack()
    }

    /**
     * Clears the list selection and hides the keyboard, then sends only the updates whose fields
     * differ from the trip. When both differ, both requests run, and each one hides the indicator
     * when its own result arrives.
     */
    fun save() {
        tripLogBookFragment.adapter?.selectItem(-1)
        tripLogBookFragment.hideKeyboard()

        if(isUserDefinedNameDirty()) {
            showProgressBar()
            val startNamedTripUpdate = VehicleTripUpdate(null, null, startEditText.text.toString())
            val endNamedTripUpdate = VehicleTripUpdate(null, null, endEditText.text.toString())
            updateTrip(tripLog!!.id, startNamedTripUpdate, endNamedTripUpdate)
        }
        if (isDirty()) {
            showProgressBar()
            updateTripClassificationAndNote()
        }
    }

    /**
     * Compares the custom switch position with the stored flag and the note text with the stored
     * note. A trip whose note is null counts as changed, because the field text is never null.
     */
    private fun isDirty(): Boolean {
        return (customSwitchFramePrivateOrBusiness!!.isLeft != tripLog!!.isPrivateTrip)
                || (noteEditText.text.toString() != tripLog!!.tripNote)
    }

    private fun isUserDefinedNameDirty(): Boolean {
        return TripLogEditDetailFragment.getUserDefinedStartPointName(tripLog) != startEditText.text.toString()
                || TripLogEditDetailFragment.getUserDefinedEndPointName(tripLog) != endEditText.text.toString()
    }

    /**
     * Must be called after createView, because setupValues writes to the lateinit views. Calling
     * it again rebinds the Done listener, and the new listener replaces the old one.
     */
    fun setTripToEdit(tripLog: VehicleTrip?) {
        this.tripLog = tripLog
        setupValues()
        if (this.actionBarCustomView != null && activity != null) {
            val doneButtonRight = this.actionBarCustomView.findViewById<Button>(R.id.done_right)
            if (doneButtonRight != null) {
                doneButtonRight.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The Done button hides itself before the panel slides out, so one tap on
                        // it runs save once.
                        doneButtonRight.visibility = View.GONE
                        hideViewWithAnimation()
                        save()
                    }
                })
            }
        }
    }

    /**
     * Loads the trip into the views, using the same rules as findViewByIds. A null trip still
     * resets both name fields to empty.
     */
    private fun setupValues() {
        startEditText.text = getUserDefinedStartPointName(tripLog);
        endEditText.text = getUserDefinedEndPointName(tripLog);
        tripLog?.let {
            tripLog!!.startLocationDesc?.let {
                mOriginalLocationStart.text = tripLog!!.startLocationDesc
            }
            tripLog!!.endLocationDesc?.let {
                mOriginalLocationEnd.text = tripLog!!.endLocationDesc
            }

            mSwitch.isChecked = !tripLog!!.isPrivateTrip!!
            customSwitchFramePrivateOrBusiness!!.setSwitchToLeft(tripLog!!.isPrivateTrip!!)

            tripLog?.tripNote?.let {
                noteEditText.text = tripLog!!.tripNote
            }
        }
    }

    override fun hideViewWithAnimation() {
        val actionBarRightTitle = this.actionBarCustomView.findViewById<TextView>(R.id.title_right)
        val slideOut = AnimationUtils.loadAnimation(activity, R.anim.slide_out)
        slideOut.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            // When the slide-out ends, the title is cleared, this panel is made invisible and the
            // list pane is shown alone with its placeholder text.
            override fun onAnimationEnd(animation: Animation) {
                actionBarRightTitle.text = ""
                view.visibility = View.INVISIBLE
                if (tripLogBookFragment != null) {
                    val leftView = tripLogBookFragment.splitLeftFrame
                    leftView.visibility = View.VISIBLE
                    tripLogBookFragment.showLeftViewOnly()
                    tripLogBookFragment.addTextCenter("Select a trip")
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        // The same animation object runs on the title and on the panel, so both slide out
        // together.
        actionBarRightTitle.startAnimation(slideOut)
        view.startAnimation(slideOut)
    }


    /**
     * Hides the soft keyboard for the view that has focus and clears that focus. Losing focus runs
     * the trimming listeners on the name fields.
     */
    fun hideKeyboard() {
        activity?.let { activity ->
            val view = activity.currentFocus
            if (view != null) {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                view.clearFocus()
            }
        }
    }

    /**
     * Also hides the keyboard, so input cannot continue while the content is hidden.
     */
    private fun showProgressBar() {
        hideKeyboard()
        progressIndicatorView?.visibility = View.VISIBLE
        contentView?.visibility = View.INVISIBLE
    }

    fun hideProgressBar() {
        progressIndicatorView?.visibility =  View.INVISIBLE
        contentView?.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Gives the custom name only when a description exists and differs from it. Description
         * "Main Rd" with name "Home" gives "Home". A name equal to the description, or a null trip
         * or description, gives "".
         */
        private fun getUserDefinedStartPointName(trip : VehicleTrip?): String {
            return if (trip?.startLocationDesc != null && trip.startLocationDesc != trip.startNamedTripLocation) {
                trip.startNamedTripLocation!!
            } else ""
        }

        private fun getUserDefinedEndPointName(trip : VehicleTrip?): String {
            return if (trip?.endLocationDesc != null && trip.endLocationDesc != trip.endNamedTripLocation) {
                trip.endNamedTripLocation!!
            } else ""
        }
    }
}
