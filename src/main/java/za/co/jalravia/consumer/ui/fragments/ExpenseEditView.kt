/*
 * Shows a slide-in form for one logbook expense, used both to add a new expense and to edit an
 * existing one. createView inflates and wires the form. setAddExpense or setEditExpense then binds
 * an expense to it and slides the pane in. Cost, quantity and total fill each other in as fields
 * lose focus, using a shared US-locale NumberFormat and the expense's own calculation methods.
 * Saving copies odometer, note and type onto the expense and passes it to ExpenseEditViewModel,
 * whose LiveData results reload the list or re-enable the Done controls. canGoBack holds the user
 * on the form until a save succeeds or they choose to discard.
 */
package za.co.jalravia.consumer.ui.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import java.text.NumberFormat
import java.text.ParseException
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale

import timber.log.Timber

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.db.roomDatabase.ExpenseType
import za.co.jalravia.consumer.domains.LogBookExpense
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.ui.CalendarTools
import za.co.jalravia.consumer.ui.viewModels.ExpenseEditViewModel
import za.co.jalravia.consumer.utils.DateUtil
import za.co.jalravia.consumer.utils.Injector

/**
 * activity and expensesFragment must be non-null: init dereferences both with !! and throws
 * NullPointerException otherwise.
 */
class ExpenseEditView(activity: FragmentActivity?,
                      private val expensesFragment: ExpensesFragment?,
                      vehicle: Vehicle?,
                      aliasAndRegistrationNumber: String?) :
        BackHandledView(activity, vehicle, aliasAndRegistrationNumber) {

    /**
     * These views are assigned in createView, so createView must run before setAddExpense or
     * setEditExpense, which write into them.
     */
    private lateinit var costText: EditText
    private lateinit var quantityText: EditText
    private lateinit var totalCostText: EditText
    private lateinit var notesText: EditText
    private lateinit var odometerText: EditText
    private lateinit var dateButton: Button
    private lateinit var expenseTypeText: TextView
    private lateinit var expenseTypeImage: ImageView
    /**
     * Set only through setExpenseToEdit; the date picker, focus listeners and save all read it, so
     * using them before an expense is bound throws UninitializedPropertyAccessException.
     */
    private lateinit var expenseToEdit: LogBookExpense
    private lateinit var mRootView: View
    private lateinit var doneButton_right: Button
    private lateinit var expenseTypeButton: RelativeLayout
    private lateinit var expenseView: View
    private var enteredCost = false
    private var enteredQuantity = false
    private var enteredTotal = false
    private var isAdd = false
    private var menuItem_Done: MenuItem? = null
    private var calculatingExpenses = false

    /**
     * Empty until the types observer fires; positions here match the rows of the type picker
     * dialog.
     */
    private var expenseTypes: Array<ExpenseType?> = arrayOfNulls(0)
    private val calcQueue = LinkedList<String>()
    /**
     * List position preselected and used for the type id when adding; getExpenseTypeIdByPos yields
     * 0 if fewer than 11 types are loaded.
     */
    private val expenseTypePos_default = 10

    private var isEdit = false
    /**
     * True after setAddExpense and false after setEditExpense; onExpenseTypeClick uses it to pick
     * which row starts checked.
     */
    private var isAddOrEdit = false
    /**
     * canGoBack lets the view close only once this is true, which happens after a successful save
     * or when the user confirms Discard.
     */
    private var overrideDiscardChanges = false

    private val expensesViewModel: ExpenseEditViewModel

    /**
     * Observers are attached before the types request so its result is delivered to the types
     * observer.
     */
    init {
        expensesFragment!!.setHasOptionsMenu(false)
        val expensesEditViewModelFactory = Injector.getExpensesEditViewModelFactory(activity!!)
        // The ViewModel is scoped to the fragment, so the same instance is returned for every view
        // built on that fragment.
        expensesViewModel = ViewModelProvider(expensesFragment, expensesEditViewModelFactory).get(ExpenseEditViewModel::class.java)
        setupObservers()
        expensesViewModel.onRequestExpenseTypes()
    }

    private fun setupObservers() {
        // Observers use the fragment as lifecycle owner, so they stay active for the fragment's
        // lifetime, not this view's. Types are copied in SparseArray index order, which is
        // ascending key order.
        expensesViewModel.getTypes().observe(expensesFragment!! , Observer { expenseTypeSparseArray: SparseArray<ExpenseType>? ->
            val size = expenseTypeSparseArray!!.size()
            expenseTypes = arrayOfNulls(size)
            for(i in 0 until size) {
                Timber.d("index: ${i}key: ${expenseTypeSparseArray.keyAt(i)}")
                expenseTypes[i] = expenseTypeSparseArray.valueAt(i)
            }
        })

        // A null save state is treated as a programming error and crashes. True marks the form as
        // allowed to close and then reloads; false re-enables Done so the user can retry.
        expensesViewModel.getSaveSuccess().observe(expensesFragment , Observer {
            if (it == null) {
                throw IllegalStateException("State should never be null")
            } else if (it) {
                overrideDiscardChanges = true
                reloadExpenses()
            } else {
                toast(R.string.unsuccessful)
                setEnabled_MenuItem_Done(true)
            }
        })

        // Done is re-enabled even when the error value is null, only the toast depends on it.
        expensesViewModel.getError().observe(expensesFragment , Observer {
            if (it != null) {
                toast(R.string.unsuccessful)
            }
            setEnabled_MenuItem_Done(true)
        })
    }

    /**
     * Fields are filled from the expense first, then the type id is replaced by the id at the
     * default position and the label is replaced with a prompt, hiding the icon.
     */
    fun setAddExpense(expenseToEdit: LogBookExpense) {
        isAddOrEdit = true
        isAdd = true
        setExpenseToEdit(expenseToEdit)
        expenseToEdit.expenseTypeId = getExpenseTypeIdByPos(expenseTypePos_default)
        expenseTypeText.text = "Select Expense Type"
        expenseTypeImage.visibility = View.INVISIBLE
    }

    /**
     * The icon is made visible before binding. refreshExpenseTypeButton then resolves the label
     * from the loaded types, falling back to "Other" if the id is not among them.
     */
    fun setEditExpense(expenseToEdit: LogBookExpense) {
        isAddOrEdit = false
        isEdit = true
        expenseTypeImage.visibility = View.VISIBLE
        setExpenseToEdit(expenseToEdit)
        refreshExpenseTypeButton(expenseToEdit.expenseTypeId)
    }

    /**
     * Fills all fields, slides the pane in and shows the action-bar done button, whose tap hides
     * itself before saving so it cannot be tapped twice.
     */
    private fun setExpenseToEdit(expenseToEdit: LogBookExpense) {
        this.expenseToEdit = expenseToEdit
        setupValues()

        expenseView?.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in))

        // doneButton_right is only assigned inside this branch, which is why
        // setEnabled_MenuItem_Done checks isInitialized before touching it.
        if (actionBarCustomView != null && activity != null) {
            doneButton_right = actionBarCustomView.findViewById(R.id.done_right)
            doneButton_right.visibility = View.VISIBLE
            doneButton_right.setOnClickListener {
                doneButton_right.visibility = View.GONE
                saveExpense()
            }
        }
    }

    /**
     * Animate Add / Edit View sliding out (BACK)
     */
    override fun hideViewWithAnimation() {
        val titleRight = actionBarCustomView.findViewById<TextView>(R.id.title_right)

        val animation: Animation = AnimationUtils.loadAnimation(activity, R.anim.slide_out)
        // The same Animation instance drives both the title and the pane. When it ends, the pane
        // is hidden and the fragment's left list is shown again with a placeholder prompt.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                titleRight.text = ""
                view.visibility = View.INVISIBLE
                if (expensesFragment != null) {
                    expensesFragment.splitLeftFrame?.setVisibility(View.VISIBLE)
                    expensesFragment.showLeftViewOnly()
                    expensesFragment.addTextCenter("Select an expense.")
                }
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        titleRight.startAnimation(animation)
        view.startAnimation(animation)
    }

    override fun createView(inflater: LayoutInflater): View {
        // Grouping is switched off on the shared formatter, so 1234.5 is written as "1234.5"
        // rather than "1,234.5". With grouping off, parsing stops at a comma, so "1,5" reads as 1.
        decimalformat.isGroupingUsed = false
        mRootView = inflater.inflate(R.layout.expenses_edit_fragment, null, false)
        expenseView = mRootView.findViewById(R.id.expense_view)

        costText = mRootView.findViewById(R.id.cost)
        quantityText = mRootView.findViewById(R.id.quantity)
        totalCostText = mRootView.findViewById(R.id.total_cost)
        odometerText = mRootView.findViewById(R.id.odometer)
        notesText = mRootView.findViewById(R.id.notes)
        expenseTypeButton = mRootView.findViewById(R.id.expense_type_button)
        expenseTypeText = mRootView.findViewById(R.id.expense_type_text)
        expenseTypeImage = mRootView.findViewById(R.id.expense_type_icon)
        // Passed through unchanged as the picker type argument of CalendarTools.showDatePicker.
        val PAYMENT_DATE = 132

        val aliasRegTextView = mRootView.findViewById<TextView>(R.id.expense_alias_reg)
        aliasRegTextView.text = aliasAndRegistrationNumber

        dateButton = mRootView.findViewById(R.id.date_button)
        dateButton.setOnClickListener {
            // The picker opens on the expense's current date. Any NullPointerException while
            // building it, for example from a missing expense date, is only printed and the picker
            // does not open.
            try {
                val cal = Calendar.getInstance()
                cal.time = expenseToEdit.expenseDate
                cal[Calendar.HOUR] = 0
                cal[Calendar.MINUTE] = 0
                CalendarTools.showDatePicker(
                    cal,
                    object : CalendarTools.DatePickedListener {
                        override fun onDatePicked(year: Int, month: Int, day: Int, which_pickDate_type: Int) {
                            // retCal starts at the current moment and only year, month
                            // (zero-based, as Calendar uses) and day are replaced, so the stored
                            // date keeps the current time of day.
                            val retCal = Calendar.getInstance()
                            retCal[year, month] = day
                            expenseToEdit.expenseDate = retCal.time
                            dateButton.text = DateUtil.format(retCal.time)
                        } },
                    "Select Expense Date",
                    PAYMENT_DATE,
                    null, null, null)
            } catch (e: NullPointerException) { e.printStackTrace() }
        }

        expenseTypeButton.setOnClickListener { v -> onExpenseTypeClick(v) }
        setupFocusListeners()

        // The root starts invisible; hideViewWithAnimation also returns it to invisible when the
        // pane slides out.
        mRootView.visibility = View.INVISIBLE
        return mRootView
    }

    /**
     * Runs when cost or quantity loses focus. An empty quantity is derived from cost and total,
     * otherwise an empty cost from quantity and total, otherwise the total is recomputed from
     * both. Example: quantity empty, cost "15.5", total "310" makes getQuantity(15.5, 310) fill
     * the quantity field. An empty or non-numeric source field throws ParseException, which is
     * only logged.
     */
    private fun calculateTotal() {
        try {
            if (quantityText.text.toString().isEmpty()) {
                expenseToEdit.quantity = calcExpenseQuantity()
                quantityText.setText(decimalformat.format(expenseToEdit.quantity))
            } else if (costText.text.toString().isEmpty()) {
                expenseToEdit.cost = calcExpenseCost()
                costText.setText(decimalformat.format(expenseToEdit.cost))
            } else {
                // Only quantity and cost are stored on the expense here; the recomputed total is
                // written to its field only.
                val quantity: String = quantityText.text.toString()
                expenseToEdit.quantity = decimalformat.parse(quantity)!!.toDouble()
                expenseToEdit.cost = decimalformat.parse(costText.text.toString())!!.toDouble()
                totalCostText.setText(decimalformat.format(calcExpenseTotal()))
            }
        } catch (e: ParseException) {
            Timber.e(e)
        }
    }

    private fun setupFocusListeners() {
        // Tags record which of cost or quantity was focused last; the total field's blur handler
        // reads them to decide which one to recompute. Both start false, so the casts to Boolean
        // there cannot see null.
        costText.tag = false
        costText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                quantityText.tag = false
                costText.tag = true
                totalCostText.tag = false
            } else {
                calculateTotal()
            }
        }

        quantityText.tag = false
        quantityText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                quantityText.tag = true
                costText.tag = false
                totalCostText.tag = false
            } else {
                calculateTotal()
            }
        }

        // The total's own tag is set but never cleared or read, and gaining focus here leaves the
        // cost and quantity tags as they were.
        totalCostText.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                totalCostText.tag = true
            } else {
                try {
                    // Empty fields are filled first. Otherwise the field focused last before the
                    // total is recomputed from the other two. Example: editing quantity and then
                    // total recomputes quantity from cost and the new total, replacing the typed
                    // quantity. If neither tag is true, nothing changes.
                    when {
                        quantityText.text.toString().isEmpty() -> {
                            expenseToEdit.quantity = calcExpenseQuantity()
                            quantityText.setText(decimalformat.format(expenseToEdit.quantity))
                        }
                        costText.text.toString().isEmpty() -> {
                            expenseToEdit.cost = calcExpenseCost()
                            costText.setText(decimalformat.format(expenseToEdit.cost))
                        }
                        quantityText.tag as Boolean -> {
                            expenseToEdit.quantity = calcExpenseQuantity()
                            quantityText.setText(decimalformat.format(expenseToEdit.quantity))
                        }
                        costText.tag as Boolean -> {
                            expenseToEdit.cost = calcExpenseCost()
                            costText.setText(decimalformat.format(expenseToEdit.cost))
                        }
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun getItemToChange() {
        if (calculatingExpenses) return
        calculatingExpenses = true
        val stringtochange: String
        stringtochange = if (calcQueue.size == 2) calcQueue[0] + calcQueue[1] else calcQueue[0]
        if (stringtochange.indexOf("total") < 0) totalCostText.setText(decimalformat.format(calcExpenseTotal()))
        if (stringtochange.indexOf("cost") < 0) costText.setText(decimalformat.format(calcExpenseCost()))
        if (stringtochange.indexOf("quantity") < 0) quantityText.setText(decimalformat.format(calcExpenseQuantity()))
        calculatingExpenses = false
    }

    /**
     * Each calc helper parses two fields with the shared US formatter and delegates to
     * LogBookExpense. Parsing reads only a leading number, so "12abc" gives 12, while "" throws
     * ParseException.
     */
    private fun calcExpenseTotal(): Double {
        val quantity = decimalformat.parse(quantityText.text.toString())!!.toDouble()
        val cost = decimalformat.parse(costText.text.toString())!!.toDouble()
        return expenseToEdit.getTotalCost(quantity, cost)
    }

    private fun calcExpenseCost(): Double {
        val quantity = decimalformat.parse(quantityText.text.toString())!!.toDouble()
        val totalCost = decimalformat.parse(totalCostText.text.toString())!!.toDouble()
        return expenseToEdit.getCost(quantity, totalCost)
    }

    private fun calcExpenseQuantity(): Double {
        val cost = decimalformat.parse(costText.text.toString())!!.toDouble()
        val totalCost = decimalformat.parse(totalCostText.text.toString())!!.toDouble()
        return expenseToEdit.getQuantity(cost, totalCost)
    }

    /**
     * Fixed two decimals with a dot, so 3.0 shows as "3.00". Later recalculations use
     * decimalformat instead, which shows 3.0 as "3".
     */
    private fun format(`val`: Double): String {
        return String.format(Locale.US, "%.2f", `val`)
    }

    /**
     * Called on every bind; it overwrites anything left in the fields from a previous expense.
     */
    private fun setupValues() {
        costText.setText(format(expenseToEdit.cost))
        quantityText.setText(format(expenseToEdit.quantity))
        totalCostText.setText(format(expenseToEdit.totalCost))
        // An odometer of zero or less means none was recorded, so the vehicle's current reading is
        // shown instead.
        odometerText.setText(if (expenseToEdit.vehicleOdometer > 0) {
            "${expenseToEdit.vehicleOdometer}"
        } else {
            val odometer = selectedVehicle.odometer.toLong()
            "$odometer"
        }
        )
        notesText.setText(expenseToEdit.note)
        expenseTypeText.text = expenseToEdit.typeDescription
        expenseTypeImage.setImageResource(LogBookExpense.getExpenseTypeImage(expenseToEdit.expenseTypeId))
        dateButton.text = DateUtil.format(expenseToEdit.expenseDate)
    }

    /**
     * Called when the Done Button is pressed
     */
    fun save(item: MenuItem) {
        // Only the done item reacts. It is disabled before saving to block repeat taps and
        // re-enabled by the failure observers or by a validation failure in saveExpense.
        val item_id = item.itemId
        if (item_id == R.id.done) {
            setEnabled_MenuItem_Done(false)
            saveExpense()
        }
    }

    /**
     * Returns true when the view may close; otherwise asks whether to discard the changes.
     */
    fun canGoBack(): Boolean {
        // Returns false and shows the discard dialog unless closing was already allowed; an
        // exception from that first check also leads to the dialog.
        var cango = false
        try {
            if (overrideDiscardChanges) cango = true else {
                showConfirmSaveDialog()
            }
        } catch (e: Exception) {
            showConfirmSaveDialog()
        }
        return cango
    }

    private fun showConfirmSaveDialog() {
        // The dialog cannot be cancelled, so the user must either discard or continue editing.
        val builder = AlertDialog.Builder(activity)
                .setMessage("Do you want to discard your changes?")
                .setPositiveButton("Discard") { dialog, _ ->
                    overrideDiscardChanges = true
                    dialog.dismiss()
                    // The flag is set before re-issuing back so the repeated canGoBack returns
                    // true. Without that order the dialog would reappear endlessly.
                    activity.onBackPressed()
                }
                .setNegativeButton("Continue Editing") { dialog, _ -> dialog.dismiss()
                }
                .setCancelable(false)
        builder.create().show()
    }

    private fun onExpenseTypeClick(v: View) {
        menuItem_Done?.isEnabled = true
        val descriptions = expenseTypeDescriptions
        val mb = AlertDialog.Builder(activity)
        val prompt = R.string.edit_expenses_types_select_prompt
        mb.setTitle(prompt)
        Timber.d("id %s", expenseToEdit.expenseId)
        Timber.d("tid %s", expenseToEdit.expenseTypeId)
        Timber.d("selected %s", getExpenseTypePosById(expenseToEdit.expenseTypeId))
        // In add mode the default position is always checked; in edit mode it is the position of
        // the current type id, or 0 if that id is not loaded.
        val selectedPos = if (isAddOrEdit) expenseTypePos_default else getExpenseTypePosById(expenseToEdit.expenseTypeId)
        mb.setSingleChoiceItems(descriptions, selectedPos) { dialog: DialogInterface, which: Int ->
            val type = expenseTypes[which]
            val typeTypeId: Int = type!!.id!!
            refreshExpenseTypeButton(typeTypeId)
            dialog.dismiss()
        }
        mb.create().show()
    }

    /**
     * Stores the id on the expense before updating label and icon, so the chosen type is what
     * commit later uses.
     */
    private fun refreshExpenseTypeButton(expensetypeid: Int) {
        expenseToEdit.expenseTypeId = expensetypeid
        val type = getExpenseTypeById(expensetypeid)
        expenseTypeText.text = type.expenseTypeDescription
        expenseTypeImage.setImageResource(LogBookExpense.getExpenseTypeImage(expensetypeid))
    }

    // null when no expense types have been loaded
    private val expenseTypeDescriptions: Array<String?>?
        get() {
            // Built in the same order as expenseTypes so that dialog rows map back to array
            // positions.
            var descriptions: Array<String?>? = null
            if (expenseTypes.isNotEmpty()) {
                descriptions = Array(expenseTypes.size) {
                    i ->
                        expenseTypes[i]!!.expenseTypeDescription
                }
            }
            return descriptions
        }

    /**
     * Linear search. An unknown id returns 0, so the first type is preselected.
     */
    private fun getExpenseTypePosById(expensetypeid: Int): Int {
        expenseTypes.forEachIndexed { index, expenseType ->
            if (expenseType!!.id != null && expenseType.id == expensetypeid) return index
        }

        return 0
    }
    /**
     * Returns 0 when the position is past the loaded types, for example before the types observer
     * has delivered.
     */
    private fun getExpenseTypeIdByPos(expensetypePos: Int): Int {
        if(expensetypePos < expenseTypes.size) return expenseTypes[expensetypePos]!!.id!!
        return 0
    }

    private fun getExpenseTypeById(expensetypeid: Int): ExpenseType {
        // The fallback is returned for unknown ids but never added to expenseTypes, so a later
        // lookup builds a new one.
        val type = ExpenseType(expensetypeid, "Other")

        expenseTypes.forEachIndexed { index, expenseType ->
            if (expenseType!!.id != null && expenseType.id == expensetypeid)
                return expenseTypes[index]!!
        }
        return type
    }


    private fun commit() {
        // toLong throws NumberFormatException for empty or decimal text such as "12.5";
        // saveExpense catches it and asks the user to check the values.
        expenseToEdit.vehicleOdometer = odometerText.text.toString().toLong()
        expenseToEdit.note = notesText.text.toString()
        val type = getExpenseTypeById(expenseToEdit.expenseTypeId)
        expenseToEdit.typeDescription = type.expenseTypeDescription
    }

    private fun reloadExpenses() {
        // In split layout the list is reloaded beside the form. Otherwise back is pressed, which
        // canGoBack allows because the save observer set overrideDiscardChanges just before.
        if (ExpensesFragment.isSplitLayout) expensesFragment!!.loadExpensesWithLastUsedDates() else activity.onBackPressed()
    }

    /**
     * Clearing focus fires the blur handlers, so derived cost, quantity and total are recalculated
     * before commit reads the form.
     */
    private fun saveExpense() {
        try {
            if (totalCostText.hasFocus() || costText.hasFocus() || quantityText.hasFocus() || odometerText.hasFocus()) {
                if (totalCostText.hasFocus()) {
                    totalCostText.clearFocus()
                }
                if (costText.hasFocus()) {
                    costText.clearFocus()
                }
                if (quantityText.hasFocus()) {
                    quantityText.clearFocus()
                }
                if (odometerText.hasFocus()) {
                    odometerText.clearFocus()
                }
            }

            // Any exception from focus handling or commit stops the save, shows a toast and
            // re-enables Done, leaving the form open.
            commit()
        } catch (e: Exception) {
            Toast.makeText(
                activity,
                "Please check the values",
                Toast.LENGTH_LONG).show()
            setEnabled_MenuItem_Done(true)
            return
        }

        // A positive expense id means an existing row to update; otherwise a new expense is
        // created for the selected vehicle.
        if(expenseToEdit.expenseId > 0) {
            expensesViewModel.onUpdateExpense(selectedVehicle.id.toInt(), expenseToEdit)
        } else {
            expensesViewModel.onCreateExpense(selectedVehicle.id.toInt(), expenseToEdit)
        }
        // The pane slides out immediately, before the ViewModel reports the outcome through the
        // save and error observers.
        hideViewWithAnimation()
    }

    /**
     * Enabling also re-shows the action-bar done button that its own tap hid; disabling leaves
     * that button as it is.
     */
    private fun setEnabled_MenuItem_Done(enabled: Boolean) {
        menuItem_Done?.isEnabled = enabled
        if (enabled && ::doneButton_right.isInitialized) doneButton_right.visibility = View.VISIBLE
    }

    /**
     * Both toasts use the application context, so they are shown even while a dialog is open.
     */
    fun toast(string_message: String?) {
        Toast.makeText(activity.applicationContext, string_message, Toast.LENGTH_SHORT).show()
    }

    fun toast(resourceid_of_string: Int) {
        Toast.makeText(activity.applicationContext, resourceid_of_string, Toast.LENGTH_SHORT).show()
    }

    enum class ExpenseFieldEdited {
        Cost, Quantity, TotalCost;
    }

    companion object {
        /**
         * One formatter shared by every instance, fixed to US locale so the decimal separator is
         * always a dot whatever the device locale.
         */
        private val decimalformat: NumberFormat = NumberFormat.getNumberInstance(Locale.US)
    }
}
