/*
 * Shows a user's medical aid details in an editable form, tracks unsaved edits and sends them back
 * through MedicalAidDetailsViewModel. onCreateView binds the fields and starts loading, and
 * onActivityCreated observes the result. setInitialData keeps the loaded object, stores a JSON
 * snapshot of it and fills the fields before it attaches the text watchers. After each edit the
 * watchers and the blood type dialog write into the local copy and compare its JSON with the
 * snapshot to show or hide the done menu item. Tapping done sends the local copy to the update
 * call if a copy was loaded, or to the create call if not.
 */
package za.co.jalravia.consumer.ui.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.textfield.TextInputLayout

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.models.MedicalAidDetails
import za.co.jalravia.consumer.ui.viewModels.MedicalAidDetailsViewModel
import za.co.jalravia.consumer.utils.AlertDialogUtil
import za.co.jalravia.consumer.utils.GsonUtil
import za.co.jalravia.consumer.utils.SimpleTextWatcher

/**
 * The done item stays hidden until the current details serialize differently from the snapshot
 * taken at load.
 */
class MedicalAidFragment : BackHandledFragment() {

    /**
     * Set in onCreateView, so every method that finds views through it must run after that point.
     */
    private lateinit var m_rootView : View
    private var m_linlayMedAidInfo: LinearLayout? = null

    private var m_tilMedAidName: TextInputLayout? = null
    private var m_edttxtMedAidName: EditText? = null

    private var m_tilMedAidPlan: TextInputLayout? = null
    private var m_edttxtMedAidPlan: EditText? = null

    private var m_tilMedAidNumber: TextInputLayout? = null
    private var m_edttxtMedAidNumber: EditText? = null

    private var m_tilMedAidPrincipalMember: TextInputLayout? = null
    private var m_edttxtMedAidPrincipalMember: EditText? = null

    private var m_tilMedAidDependantCode: TextInputLayout? = null
    private var m_edttxtMedAidDependantCode: EditText? = null

    private var m_tilMedAidDependence: TextInputLayout? = null
    private var m_edttxtMedAidDependence: EditText? = null

    private var m_tilMedAidAllergies: TextInputLayout? = null
    private var m_edttxtMedAidAllergies: EditText? = null

    private var m_tilMedAidBloodType: TextInputLayout? = null
    /**
     * Non-null once setUpInputFields has run; the field has input type TYPE_NULL and is changed
     * only through the blood type dialog.
     */
    private lateinit var m_txtvwMedAidBloodType: EditText
    /**
     * Loaded from R.array.blood_types; a detail's bloodTypeId is used directly as an index into
     * this array.
     */
    private var m_bloodTypeArray: Array<String>? = null

    private var m_tilMedAidConditions: TextInputLayout? = null
    private var m_edttxtMedAidConditions: EditText? = null

    /**
     * setInitialData assigns the same instance to both this field and m_medAidDetailsLocal, so
     * edits to the local copy also show here.
     */
    private var m_medAidDetailsServer: MedicalAidDetails? = null
    private var m_medAidDetailsLocal: MedicalAidDetails? = null
    /**
     * JSON taken when the details were loaded; hasChange compares against this string rather than
     * against m_medAidDetailsServer.
     */
    private var m_medAidDetailsServerJson: String? = null

    /**
     * Null until onCreateOptionsMenu runs; until then showMenu and hideMenu return without doing
     * anything.
     */
    private var mMenu: Menu? = null

    private var viewModel: MedicalAidDetailsViewModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onCreateOptionsMenu is never called and mMenu stays null.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        m_rootView = inflater.inflate(R.layout.fragment_medical_aid, container, false)

        // Set up action bar
        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(
                requireActivity(),
                this,
                getString(R.string.medical_aid_screen_title)
        )

        m_linlayMedAidInfo = m_rootView.findViewById<View>(R.id.linlayMedAidInfo) as LinearLayout?

        viewModel = ViewModelProvider(this).get(MedicalAidDetailsViewModel::class.java)
        // Fields must be bound before the loaded details arrive, because populateInputFields
        // dereferences each of them with !!.
        setUpInputFields()
        // Starts the load; the result is read through the LiveData observed in onActivityCreated.
        viewModel?.loadData()

        return m_rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs here rather than in onCreateView because it reaches views through getView(), which
        // is only set after onCreateView returns.
        showProgressIndicator()
        viewModel?.medicalAidDetails?.observe(viewLifecycleOwner,
            Observer<MedicalAidDetails> { details: MedicalAidDetails? ->
                if (details != null) {
                    // Only non-null details get here, so after this call the local copy is
                    // non-null, which the text watchers require.
                    setInitialData(details)
                    hideProgressIndicator()
                }
                else {
                    hideProgressIndicator()
                    // A null value is treated as a failed load; the fields stay unbound to any
                    // details and no watchers are attached.
                    showErrorMessage(
                        "Failed to get Medical Aid details."
                    )
                }
            })
    }

    /**
     * Called from updateUI after populateInputFields, so the initial setText calls do not reach
     * these watchers or mark the form as changed. Blood type has no watcher; its dialog updates
     * the model itself.
     */
    private fun setUpTextChangeListeners() {
        addTextChangedListener(m_edttxtMedAidName)
        addTextChangedListener(m_edttxtMedAidPlan)
        addTextChangedListener(m_edttxtMedAidNumber)
        addTextChangedListener(m_edttxtMedAidPrincipalMember)
        addTextChangedListener(m_edttxtMedAidDependantCode)
        addTextChangedListener(m_edttxtMedAidDependence)
        addTextChangedListener(m_edttxtMedAidAllergies)
        addTextChangedListener(m_edttxtMedAidConditions)
    }

    /**
     * One watcher type serves all fields: it finds the matching model property by comparing the
     * EditText reference with ===, and writes the current text there. It uses !! on
     * m_medAidDetailsLocal, so it must only be attached after details are loaded.
     */
    private fun addTextChangedListener(editText: EditText?) {
        editText?.addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun afterTextChanged(s: Editable) {
                    if (editText === m_edttxtMedAidName)
                        m_medAidDetailsLocal!!.medicalAidName = editText!!.text.toString()
                    else if (editText === m_edttxtMedAidPlan)
                        m_medAidDetailsLocal!!.medicalAidPlan = editText!!.text.toString()
                    else if (editText === m_edttxtMedAidNumber)
                        m_medAidDetailsLocal!!.medicalAidNumber = editText!!.text.toString()
                    else if (editText === m_edttxtMedAidPrincipalMember)
                        m_medAidDetailsLocal!!.principleMember = editText!!.text.toString()
                    else if (editText === m_edttxtMedAidDependantCode)
                        m_medAidDetailsLocal!!.dependantCode = editText!!.text.toString()
                    else if (editText === m_edttxtMedAidDependence) {
                        // An empty or non-numeric entry counts as 0 dependants; for example "" or
                        // "2a" gives 0.
                        if (TextUtils.isEmpty(editText!!.text) || !TextUtils.isDigitsOnly(editText.text)) {
                            m_medAidDetailsLocal!!.numberOfDependants = 0
                        }
                        else {
                            // A digits-only value too large for Int, such as "99999999999", makes
                            // toIntOrNull return null, which also becomes 0.
                            val num = editText.text.toString().toIntOrNull() ?: 0
                            m_medAidDetailsLocal!!.numberOfDependants = num
                        }
                    }
                    else if (editText === m_edttxtMedAidAllergies)
                        m_medAidDetailsLocal!!.allergies = editText!!.text.toString()
                    else if (editText === m_edttxtMedAidConditions)
                        m_medAidDetailsLocal!!.conditions = editText!!.text.toString()
                    // Re-checked after each keystroke, so editing a field back to its loaded value
                    // hides the done item again.
                    hasChange()
                }
            })
    }

    private fun setUpInputFields() {
        // Medical aid name
        m_tilMedAidName = m_rootView.findViewById<View>(R.id.tilMedAidName) as TextInputLayout?
        m_edttxtMedAidName = m_rootView.findViewById<View>(R.id.edttxtMedAidName) as EditText?
        // Medical aid plan
        m_tilMedAidPlan = m_rootView.findViewById<View>(R.id.tilMedAidPlan) as TextInputLayout?
        m_edttxtMedAidPlan = m_rootView.findViewById<View>(R.id.edttxtMedAidPlan) as EditText?
        // Medical aid number
        m_tilMedAidNumber = m_rootView.findViewById<View>(R.id.tilMedAidNumber) as TextInputLayout?
        m_edttxtMedAidNumber = m_rootView.findViewById<View>(R.id.edttxtMedAidNumber) as EditText?
        // Medical aid principal member
        m_tilMedAidPrincipalMember = m_rootView.findViewById<View>(R.id.tilMedAidPrincipalMember) as TextInputLayout?
        m_edttxtMedAidPrincipalMember = m_rootView.findViewById<View>(R.id.edttxtMedAidPrincipalMember) as EditText?
        // Medical aid dependent code
        m_tilMedAidDependantCode = m_rootView.findViewById<View>(R.id.tilMedAidDependantCode) as TextInputLayout?
        m_edttxtMedAidDependantCode = m_rootView.findViewById<View>(R.id.edttxtMedAidDependantCode) as EditText?
        // Medical aid dependents
        m_tilMedAidDependence = m_rootView.findViewById<View>(R.id.tilMedAidDependence) as TextInputLayout?
        m_edttxtMedAidDependence = m_rootView.findViewById<View>(R.id.edttxtMedAidDependence) as EditText?
        // Medical aid allergies
        m_tilMedAidAllergies = m_rootView.findViewById<View>(R.id.tilMedAidAllergies) as TextInputLayout?
        m_edttxtMedAidAllergies = m_rootView.findViewById<View>(R.id.edttxtMedAidAllergies) as EditText?
        // Medical aid blood type
        m_tilMedAidBloodType = m_rootView.findViewById<View>(R.id.tilMedAidBloodType) as TextInputLayout?
        m_txtvwMedAidBloodType = m_rootView.findViewById<View>(R.id.txtvwMedAidBloodType) as EditText
        // Medical aid conditions
        m_tilMedAidConditions = m_rootView.findViewById<View>(R.id.tilMedAidConditions) as TextInputLayout?
        m_edttxtMedAidConditions = m_rootView.findViewById<View>(R.id.edttxtMedAidConditions) as EditText?

        // Set the selected blood type
        m_txtvwMedAidBloodType.inputType = InputType.TYPE_NULL
        // The array must hold more than UNKNOWN_BLOOD_TYPE entries, or this index throws before
        // any data is loaded.
        m_bloodTypeArray = requireActivity().resources.getStringArray(R.array.blood_types)
        m_txtvwMedAidBloodType.setText(m_bloodTypeArray!![UNKNOWN_BLOOD_TYPE])
        m_txtvwMedAidBloodType.setOnTouchListener(
            OnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN)
                    // The dialog opens on the first touch-down; returning false lets the field's
                    // normal touch handling go on.
                    showBloodTypeSelect()
                false
            }
        )
    }

    /**
     * Shows R.array.blood_types as a list. The chosen position becomes bloodTypeId, so ids and
     * array order must match.
     */
    private fun showBloodTypeSelect() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(getString(R.string.select_blood_type))
        builder.setItems(m_bloodTypeArray,
            DialogInterface.OnClickListener { dialog, i ->
                m_txtvwMedAidBloodType.setText(m_bloodTypeArray?.get(i))
                // Uses a safe call, so a choice made before data has loaded changes only the text,
                // not any model.
                m_medAidDetailsLocal?.bloodTypeId = i
                hasChange()
                dialog.dismiss()
            })
        builder.setNegativeButton(getString(R.string.cancel),
            DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
        builder.show()
    }

    private fun createMedicalAidDetails(medicalAidDetails: MedicalAidDetails?) {
        // The keyboard is hidden even when there are no details to send.
        hideKeyboard()

        medicalAidDetails ?: return

        showProgressIndicator()
        // Each call starts a new request and observes the LiveData it returns; the dialog on
        // success clears focus once OK is pressed.
        viewModel?.createMedicalAidDetails(medicalAidDetails)
            ?.observe(viewLifecycleOwner,
                { success ->
                    if (success) {
                        hideProgressIndicator()
                        AlertDialogUtil.showMessage(
                                resources.getString(R.string.medical_aid_details),
                                resources.getString(R.string.updated_successfully),
                                requireContext(),
                                resources.getString(R.string.dialog_ok),
                                { _, _ -> clearScreenFocus() })
                    } else {
                        hideProgressIndicator()
                        val errorMessage: String = resources.getString(
                            R.string.generic_update_error_message_error_reason,
                            "Medical Aid Details",
                            "Failed to create Medical Aid details."
                        )
                        showErrorMessage(errorMessage)
                    }
                })
    }

    /**
     * Sends the details along with their own clientId; success and failure are handled as in
     * createMedicalAidDetails.
     */
    private fun updateMedicalAidDetails(medicalAidDetails: MedicalAidDetails?) {
        hideKeyboard()

        medicalAidDetails ?: return

        showProgressIndicator()
        viewModel?.updateMedicalAidDetails(
            medicalAidDetails.clientId,
            medicalAidDetails
        )?.observe(viewLifecycleOwner,
            { success ->
                if (success) {
                    hideProgressIndicator()
                    AlertDialogUtil.showMessage(
                            resources.getString(R.string.medical_aid_details),
                            resources.getString(R.string.updated_successfully),
                            requireContext(),
                            resources.getString(R.string.dialog_ok),
                            { _, _ -> clearScreenFocus() })
                } else {
                    hideProgressIndicator()
                    val errorMessage: String = resources.getString(
                            R.string.generic_update_error_message_error_reason,
                            "Medical Aid Details",
                            "Failed to update medical.")
                    showErrorMessage(errorMessage)
                }
            })
    }

    /**
     * A null or empty message is replaced by the generic R.string.request_error text.
     */
    private fun showErrorMessage(message: String?) {
        AlertDialogUtil.showMessage(
                resources.getString(R.string.medical_aid_details),
                if (TextUtils.isEmpty(message))
                    resources.getString(R.string.request_error)
                else message,
                requireContext())
    }

    /**
     * A non-null value becomes both the server copy and the local copy and is snapshotted to the
     * store; a null one clears both. updateUI then runs in either case.
     */
    private fun setInitialData(medicalAidDetails: MedicalAidDetails?) {
        if (medicalAidDetails != null) {
            m_medAidDetailsServer = medicalAidDetails
            m_medAidDetailsLocal =
                medicalAidDetails
            saveToStore()
        }
        else {
            m_medAidDetailsServer = null
            m_medAidDetailsLocal = null
        }
        // updateUI calls populateInputFields, which uses !! on the server copy.
        updateUI()
    }

    /**
     * The order matters: fields are filled first, then the done item is hidden, and only then are
     * watchers attached, so the filled values are not seen as edits.
     */
    private fun updateUI() {
        populateInputFields()
        hideMenu(mMenu)
        setUpTextChangeListeners()
    }

    /**
     * Does nothing if the fragment is no longer attached to an activity; in that case the snapshot
     * is not taken either.
     */
    private fun saveToStore() {
        val activity = activity ?: return
        // This string is the baseline that hasChange compares against for the rest of the screen's
        // life.
        m_medAidDetailsServerJson = GsonUtil.toGson(
            m_medAidDetailsServer
        )
        TrackerApplication.saveMedicalAidDetails(
            GsonUtil.toGson(m_medAidDetailsServerJson),
            activity
        )
    }

    /**
     * Fills every field from the server copy; the number of dependants is shown as text, so 0 is
     * shown as "0".
     */
    private fun populateInputFields() {
        m_edttxtMedAidName!!.setText(m_medAidDetailsServer!!.medicalAidName)
        m_edttxtMedAidPlan!!.setText(m_medAidDetailsServer!!.medicalAidPlan)
        m_edttxtMedAidNumber!!.setText(m_medAidDetailsServer!!.medicalAidNumber)
        m_edttxtMedAidPrincipalMember!!.setText(m_medAidDetailsServer!!.principleMember)
        m_edttxtMedAidDependantCode!!.setText(m_medAidDetailsServer!!.dependantCode)
        m_edttxtMedAidDependence!!.setText(m_medAidDetailsServer!!.numberOfDependants.toString())
        m_edttxtMedAidAllergies!!.setText(m_medAidDetailsServer!!.allergies)
        // An id outside 0 until the array size falls back to the UNKNOWN_BLOOD_TYPE entry; with 9
        // entries, ids -1 and 9 both show entry 8, while id 3 shows entry 3.
        if (m_medAidDetailsServer!!.bloodTypeId < 0
            || m_medAidDetailsServer!!.bloodTypeId >= m_bloodTypeArray!!.size
        )
            m_txtvwMedAidBloodType
                .setText(if (m_bloodTypeArray != null) m_bloodTypeArray!![UNKNOWN_BLOOD_TYPE] else null)
        else m_txtvwMedAidBloodType.setText(
            if (m_bloodTypeArray != null) m_bloodTypeArray!![m_medAidDetailsServer!!
                .bloodTypeId] else null
        )
        m_edttxtMedAidConditions!!.setText(m_medAidDetailsServer!!.conditions)
    }

    /**
     * The done item starts hidden, and the menu is kept so later edits can toggle it.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.medical_aid_done, menu)

        hideMenu(menu)

        mMenu = menu
    }

    /**
     * The change test compares whole-object JSON, so any property edit, including blood type,
     * counts, and restoring all original values counts as no change.
     */
    private fun hasChange() {
        if (m_medAidDetailsServerJson
            != GsonUtil.toGson(m_medAidDetailsLocal) //has change
        )
            showMenu(mMenu)
        else
            hideMenu(mMenu)
    }

    /**
     * Changes the item only while it is both hidden and disabled, so repeated calls during typing
     * leave it as it is.
     */
    private fun showMenu(menu: Menu?) {
        menu ?: return
        val item = menu.findItem(R.id.medical_aid_done)
        if (item != null && !item.isEnabled && !item.isVisible) {
            item.isVisible = true
            item.isEnabled = true
        }
    }

    private fun hideMenu(menu: Menu?) {
        menu ?: return
        val item = menu.findItem(R.id.medical_aid_done)
        if (item != null) {
            item.isVisible = false
            item.isEnabled = false
        }
    }

    /**
     * The click is not consumed here; the superclass result is returned after the save request
     * starts.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.medical_aid_done) {
            // An update is sent whenever a local copy is loaded; the create path gets a null copy
            // and returns at once.
            if (medicalAidDetailsExist()) {
                updateMedicalAidDetails(m_medAidDetailsLocal)
            }
            else {
                createMedicalAidDetails(m_medAidDetailsLocal)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Checks only that details were loaded in this fragment, not whether they exist on the server.
     */
    private fun medicalAidDetailsExist(): Boolean {
        return m_medAidDetailsLocal != null
    }

    private fun clearScreenFocus() {
        // Moves focus off the input fields and onto the container.
        m_linlayMedAidInfo!!.requestFocus()
    }

    private fun showProgressIndicator() {
        // The content is made INVISIBLE, not GONE, so it keeps its layout space while the spinner
        // shows.
        view!!.findViewById<ConstraintLayout>(R.id.medicalAidContent)
            .visibility = View.INVISIBLE
        view!!.findViewById<ProgressBar>(R.id.progressIndicator)
            .visibility = View.VISIBLE
    }

    private fun hideProgressIndicator() {
        view!!.findViewById<ConstraintLayout>(R.id.medicalAidContent)
            .visibility = View.VISIBLE
        view!!.findViewById<ProgressBar>(R.id.progressIndicator)
            .visibility = View.GONE
    }

    /**
     * Shared validation helpers that mark a TextInputLayout whose text is empty after trimming.
     */
    companion object {
        private const val UNKNOWN_BLOOD_TYPE = 8

        @JvmStatic
        fun validateInputWithMessages(textInputLayout: TextInputLayout?): Boolean {
            textInputLayout?.let {
                val isValid = validateInput(textInputLayout.editText)

                if (isValid)
                    showTextInputErrorMessage(textInputLayout, false, null)
                else {
                    showTextInputErrorMessage(textInputLayout, true,
                        getEmptyTextValidationErrorMessage(textInputLayout))
                }
                return isValid
            }
            return false
        }

        private fun getEmptyTextValidationErrorMessage(textInputLayout: TextInputLayout): String {
            return "${textInputLayout.hint} is a required field"
        }

        @JvmStatic
        fun showTextInputErrorMessage(textInputLayout: TextInputLayout, errorEnabled: Boolean,
                                              error: String?) {
            textInputLayout.isErrorEnabled = errorEnabled
            textInputLayout.error = error
        }

        /**
         * Trims every char up to and including space, which covers control characters too. So "
         * \t" becomes "" and fails, while " a " becomes "a" and passes. A layout with no EditText
         * throws at the !!.
         */
        private fun validateInput(mName: EditText?): Boolean {
            if (mName!!.text != null) {
                val trimmedInput = mName.text.toString().trim { it <= ' ' }
                return isValidInput(trimmedInput)
            }
            return false
        }

        private fun isValidInput(name: String?): Boolean {
            return name != null && name.isNotEmpty()
        }
    }
}
