/*
 * Lets the user edit or create one logbook expense. The expense lives in expenseToEdit: it is set
 * through setExpenseToEdit, or restored from saved state in onCreate, and every edit is written
 * back into it. A view model, created in onActivityCreated after the view exists, supplies expense
 * types, odometer readings, save results and errors through LiveData observed in setupObservers.
 * Focus-loss listeners fill in whichever of cost, quantity and total cost is empty from the other
 * two. The Done menu item checks the input, commits the fields and asks the view model to create
 * or update the expense; a successful save then leaves the screen without the discard prompt that
 * canGoBack otherwise shows.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import timber.log.Timber;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.db.roomDatabase.ExpenseType;
import za.co.jalravia.consumer.domains.LogBookExpense;
import za.co.jalravia.consumer.ui.CalendarTools;
import za.co.jalravia.consumer.ui.viewModels.ExpenseEditViewModel;
import za.co.jalravia.consumer.ui.viewModels.factory.ExpenseEditViewModelFactory;
import za.co.jalravia.consumer.utils.DateUtil;
import za.co.jalravia.consumer.utils.ExpenseCalculatorUtil;
import za.co.jalravia.consumer.utils.Injector;

/**
 * canGoBack overrides the base class hook and, together with overrideDiscardChanges, decides
 * whether leaving the screen goes ahead or opens the discard dialog.
 */
public class ExpenseEditFragment extends BackHandledFragment {

    /**
     * This format is static and shared by every instance. It uses the US locale, so the decimal
     * separator is always '.'. onCreateView turns grouping off, so 1234.5 is written as "1234.5"
     * rather than "1,234.5", and that text parses back the same way.
     */
    private static final NumberFormat decimalFormat = NumberFormat.getNumberInstance(Locale.US);

    private ExpenseEditViewModel expensesViewModel;

    /**
     * Most methods and click handlers use this without a null check, so it must be set before the
     * user can interact with the view. Only setupValues allows it to be null.
     */
    private LogBookExpense expenseToEdit;

    /**
     * Kept so the right chevron can be found later for the error animation.
     */
    View mRootView;
    /**
     * These two views are always switched together by showProgressBar and hideProgressBar.
     */
    private View expensesView, progressbar;

    private EditText costText, quantityText, totalCostText;
    private EditText odometerText, notesText;
    private Button dateButton;
    private RelativeLayout expenseTypeButton;
    private TextView expenseTypeText;
    private ImageView expenseTypeImage;

    /**
     * Assigned in onCreateOptionsMenu. Every method that uses it assumes the options menu has
     * already been created.
     */
    private MenuItem menuItem_Done;

    /**
     * A position in this array is the index used by the single-choice type dialog, and
     * expenseTypes[which] maps that position back to a type id.
     */
    private ExpenseType[] expenseTypes;//list containing the different expense types
    /**
     * Read from the arguments. It stays -1 without arguments and is 0 when the arguments lack the
     * key. Here it is only logged.
     */
    private int selectedItem = -1;
    /**
     * While true, canGoBack returns true, so back navigation leaves without a prompt. It is set
     * after a successful save, on a landscape change on a non-phone device, and by the Discard
     * button.
     */
    private boolean overrideDiscardChanges = false;

    private ExpenseCalculatorUtil expenseCalculatorUtil = new ExpenseCalculatorUtil();

    /**
     * Call this before the view is created so that setupValues has data to show. A copy kept in
     * saved state replaces this value in onCreate.
     */
    void setExpenseToEdit(LogBookExpense expenseToEdit) {
        this.expenseToEdit = expenseToEdit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the copy written under "expenseToEdit" in onSaveInstanceState. It replaces the
        // current value only when that copy is non-null, so otherwise the setter's value stays.
        if (savedInstanceState != null) {
            LogBookExpense savedExpense = (LogBookExpense) savedInstanceState.getSerializable("expenseToEdit");
            if (savedExpense != null) {
                this.expenseToEdit = savedExpense;
            }
        }

        // Without this, onCreateOptionsMenu is not called and the Done item never appears.
        setHasOptionsMenu(true);

        // retrieve the set arguments
        Bundle args = getArguments();
        if (args != null) {
            Timber.d(args.toString());
            selectedItem = args.getInt("selectedItem");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get the ViewModel.
        ExpenseEditViewModelFactory factory = Injector.INSTANCE.getExpensesEditViewModelFactory(requireContext());
        // The view model is scoped to this fragment, so it lasts across configuration changes for
        // as long as the fragment does.
        expensesViewModel = new ViewModelProvider(this, factory).get(ExpenseEditViewModel.class);

        //setup observers
        setupObservers();

        // This runs after setupObservers so that the types reply reaches an attached observer and
        // fills expenseTypes.
        expensesViewModel.onRequestExpenseTypes();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A change to landscape on a non-phone device closes the screen. Setting the flag first
        // makes canGoBack allow the leave without the prompt, and edits not yet saved are dropped.
        if (isLandscape() && !isPhone()) {
            Timber.d("landscape");
            overrideDiscardChanges = true;
            if (getActivity() != null) {
                Timber.d("> %s", selectedItem);
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Grouping must be off before the shared format writes or reads any value in this view.
        decimalFormat.setGroupingUsed(false);

        mRootView = inflater.inflate(R.layout.expenses_edit_fragment, container, false);
        expensesView = mRootView.findViewById(R.id.expense_view);
        progressbar = mRootView.findViewById(R.id.progressbar);

        costText = mRootView.findViewById(R.id.cost);
        quantityText = mRootView.findViewById(R.id.quantity);
        totalCostText = mRootView.findViewById(R.id.total_cost);
        odometerText = mRootView.findViewById(R.id.odometer);
        notesText = mRootView.findViewById(R.id.notes);

        TextView alias_reg_text = mRootView.findViewById(R.id.expense_alias_reg);
        alias_reg_text.setText(getAliasAndRegistrationNumber());

        dateButton = mRootView.findViewById(R.id.date_button);
        // The picker opens at the expense's current date, so expenseToEdit must already be set
        // when the button is tapped.
        dateButton.setOnClickListener(view -> {
            Calendar c = Calendar.getInstance();
            Date date = expenseToEdit.expenseDate;
            c.setTime(date);
            c.set(Calendar.HOUR, 0);
            c.set(Calendar.MINUTE, 0);

            CalendarTools.showDatePicker(c, (year, monthOfYear, dayOfMonth, arg) -> {

                Calendar selectedDate = Calendar.getInstance();
                // Only the date fields are set, so selectedDate keeps the current time of day from
                // getInstance.
                selectedDate.set(year, monthOfYear, dayOfMonth);

                Date d = selectedDate.getTime();
                expenseToEdit.expenseDate = d;
                dateButton.setText(DateUtil.format(d));
                // A new date fetches the odometer reading for that date, which replaces whatever
                // the user typed in the odometer field.
                updateVehicleOdomoterReading(DateUtil.getDateString(d));
            }, "Select Expense Date", 234, null, null, null);
        });

        expenseTypeButton = mRootView.findViewById(R.id.expense_type_button);
        expenseTypeButton.setOnClickListener(this::onExpenseTypeClick);
        expenseTypeText = mRootView.findViewById(R.id.expense_type_text);
        expenseTypeImage = mRootView.findViewById(R.id.expense_type_icon);

        // This runs before setupValues so that the cost and quantity tags are set to false before
        // any listener casts them to boolean.
        setupFocusListeners();

        // set all of the data to views
        setupValues();

        return mRootView;
    }

    /**
     * Each call observes a new LiveData bound to the view lifecycle and writes the reply's
     * odometer into the field. The vehicle id is passed as a string.
     */
    private void updateVehicleOdomoterReading(String date) {
        expensesViewModel.getVehicleOdometerReading(
                String.valueOf(getSelectedVehicle().id),
                date
        ).observe(getViewLifecycleOwner(), response -> odometerText.setText(response.getOdometer()));
    }

    /**
     * Hides the soft keyboard of the window that the given view is attached to.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Uses the fragment's root view, so it may only be called while that view exists.
     */
    void hideKeyboardExpense() {
        hideKeyboardFrom(getView().getContext(), getView());
    }

    /**
     * Must run after onCreateView, because getViewLifecycleOwner is only available once the view
     * exists; onActivityCreated guarantees that order.
     */
    private void setupObservers() {
        //subscribe to the responses from the view model
        expensesViewModel.getTypes().observe(getViewLifecycleOwner(), expenseTypes -> {
            if (expenseTypes != null) {

                int expenseTypeSize = expenseTypes.size();
                //now save the values to global variable
                this.expenseTypes = new ExpenseType[expenseTypeSize];

                for (int i = 0; i < expenseTypeSize; i++) {
                    Timber.d("index: " + i + "key: " + expenseTypes.keyAt(i));
                    this.expenseTypes[i] = expenseTypes.valueAt(i);
                }
            } else //"this should never happen"
                throw new IllegalStateException("State should never be null");

            // Updating expense type
            if (this.expenseToEdit != null)
                refreshExpenseTypeButton(this.expenseToEdit.expenseTypeId, false);
        });

        // A true result leaves the screen without the prompt. A false result shows a toast,
        // re-enables Done and shows the form again. A null result throws.
        expensesViewModel.getSaveSuccess().observe(getViewLifecycleOwner(), updateUiState -> {
            if (updateUiState != null) {
                if (updateUiState) {
                    overrideDiscardChanges = true;
                    if (getActivity() != null) {
                        //go back without the discard prompt
                        getActivity().onBackPressed();
                    }
                } else {
                    toast(R.string.unsuccessful);
                    setEnabled_MenuItem_Done(true);
                    hideProgressBar();
                }
            } else //"this should never happen"
                throw new IllegalStateException("State should never be null");
        });
        // The editing state is restored whether or not the message is null; a toast appears only
        // when there is a message.
        expensesViewModel.getError().observe(getViewLifecycleOwner(), message -> {
            //show an error message if there is one and restore the editing state
            if (message != null) {
                toast(R.string.unsuccessful);
            }
            setEnabled_MenuItem_Done(true);
            menuItem_Done.setVisible(true);
            hideProgressBar();
        });
    }

    /**
     * Runs when cost or quantity loses focus. With quantity empty, quantity is derived from cost
     * and total; with cost empty, cost is derived from quantity and total. With both filled, the
     * parsed values are stored and the total text is rebuilt by the calculator. NumberFormat.parse
     * reads a leading number, so "12abc" stores 12, while text such as "abc" throws
     * ParseException, which is only logged and leaves the fields as they were.
     */
    private void calculateTotal() {
        try {
            if (quantityText.getText().toString().isEmpty()) {
                double quantity = calcExpenseQuantity();
                expenseToEdit.quantity = quantity;
                quantityText.setText(decimalFormat.format(quantity));
            } else if (costText.getText().toString().isEmpty()) {
                double cost = calcExpenseCost();

                expenseToEdit.cost = cost;
                costText.setText(decimalFormat.format(cost));
            } else {
                String quantity = quantityText.getText().toString();
                String cost = costText.getText().toString();
                if (decimalFormat.parse(quantity) != null) {
                    expenseToEdit.quantity = Objects.requireNonNull(decimalFormat.parse(quantity)).doubleValue();
                    expenseToEdit.cost = Objects.requireNonNull(decimalFormat.parse(cost)).doubleValue();
                    String totalString = expenseCalculatorUtil.calculateExpensesTotal(quantityText.getText().toString(), costText.getText().toString());
                    totalCostText.setText(totalString);
                }
            }
        } catch (ParseException | NullPointerException e) {
            Timber.e(e);
        }
    }

    /**
     * The tags record which of cost and quantity gained focus last; the total-cost listener reads
     * them to decide which one to recompute.
     */
    private void setupFocusListeners() {

        //initially set all to false
        costText.setTag(false);
        // Gaining focus marks cost as the field edited last and clears the other two tags.
        costText.setOnFocusChangeListener((v1, hasFocus) -> {
            if (hasFocus) {
                //cost has focus
                quantityText.setTag(false);
                costText.setTag(true);
                totalCostText.setTag(false);
            } else {
                //cost  has lost focus
                this.calculateTotal();
            }
        });

        quantityText.setTag(false);
        quantityText.setOnFocusChangeListener((v12, hasFocus) -> {
            if (hasFocus) {
                //quantity has focus
                quantityText.setTag(true);
                costText.setTag(false);
                totalCostText.setTag(false);

            } else {
                //quantity has lost focus
                this.calculateTotal();
            }
        });

        // Gaining focus sets only this field's tag, so the cost and quantity tags still show which
        // of them was focused before.
        totalCostText.setOnFocusChangeListener((v13, hasFocus) -> {
            if (hasFocus) {
                //Total cost has focus
                totalCostText.setTag(true);

            } else {
                //Total cost has lost focus
                try {
                    // Example: with total "45" and both other fields blank, quantity becomes "1"
                    // and cost becomes "45".
                    if (quantityText.getText().toString().isEmpty() && costText.getText().toString().isEmpty()) {
                        //if both cost and quantity are empty then
                        //quantity is set to 1
                        expenseToEdit.quantity = 1;

                        //cost is equal to total cost
                        double cost = calculateExpenseCostEqualToTotal();
                        expenseToEdit.cost = cost;

                        //Set the values
                        quantityText.setText(decimalFormat.format(1));
                        costText.setText(decimalFormat.format(expenseToEdit.cost));

                    } else if (!quantityText.getText().toString().isEmpty() &&
                            (expenseCalculatorUtil.changeValueFromStringToDoubleOrDefault(quantityText.getText().toString()) != 0)) {

                        // When quantity and cost are both non-zero, the field whose tag is true is
                        // recomputed from the other two. If neither tag is true, nothing changes.
                        if (!costText.getText().toString().isEmpty() &&
                                (expenseCalculatorUtil.changeValueFromStringToDoubleOrDefault(costText.getText().toString()) != 0)) {
                            if ((boolean) quantityText.getTag()) {
                                //calculate quantity
                                double quantity = calcExpenseQuantity();

                                //Set quantity
                                expenseToEdit.quantity = quantity;
                                quantityText.setText(decimalFormat.format(quantity));

                            } else if ((boolean) costText.getTag()) {
                                //calculate cost
                                double cost = calcExpenseCost();

                                //Set cost
                                expenseToEdit.cost = cost;
                                costText.setText(decimalFormat.format(cost));
                            }

                        } else {
                            //Quantity has value but no cost
                            //cost has changed
                            double cost = calcExpenseCost();
                            expenseToEdit.cost = cost;
                            costText.setText(decimalFormat.format(cost));
                        }
                    } else {
                        //cost has value but no quantity
                        //quantity has changed
                        double quantity = calcExpenseQuantity();
                        expenseToEdit.quantity = quantity;
                        quantityText.setText(decimalFormat.format(quantity));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Used when only the total is given: the whole total becomes the unit cost for a quantity of
     * 1.
     */
    private double calculateExpenseCostEqualToTotal() {
        String s1;
        s1 = totalCostText.getText().toString();

        return expenseCalculatorUtil.changeValueFromStringToDoubleOrDefault(s1);
    }

    /**
     * Reads quantity and total from their fields and lets LogBookExpense.getCost combine them.
     */
    private double calcExpenseCost() {
        String s1, s3;

        s1 = quantityText.getText().toString();
        s3 = totalCostText.getText().toString();

        double quantity = (expenseCalculatorUtil.changeValueFromStringToDoubleOrDefault(s1));
        double total = (expenseCalculatorUtil.changeValueFromStringToDoubleOrDefault(s3));

        return expenseToEdit.getCost(quantity, total);
    }

    /**
     * Reads cost and total from their fields and lets LogBookExpense.getQuantity combine them.
     */
    private double calcExpenseQuantity() {
        String s2, s3;

        s2 = costText.getText().toString();
        s3 = totalCostText.getText().toString();

        double cost = (expenseCalculatorUtil.changeValueFromStringToDoubleOrDefault(s2));
        double total = (expenseCalculatorUtil.changeValueFromStringToDoubleOrDefault(s3));

        return expenseToEdit.getQuantity(cost, total);
    }

    /**
     * Rounds to two decimals with the US locale: 3.456 becomes "3.46" and 2 becomes "2.00". Only
     * the initial values use this; derived values use decimalFormat.
     */
    private String format(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Amounts are shown only when the expense already has a type id above 0. A new expense leaves
     * them blank so that the focus listeners can derive them.
     */
    private void setupValues() {

        LogBookExpense expense = this.expenseToEdit;
        if (expense != null) {

            if (expense.expenseTypeId > 0) {
                costText.setText(format(expenseToEdit.cost));
                quantityText.setText(format(expenseToEdit.quantity));
                totalCostText.setText(format(expenseToEdit.getTotalCost()));
            }

            String odometerVal;
            // Uses the expense's own reading when it is positive; otherwise the vehicle's
            // odometer, truncated, so 12345.9 shows as "12345".
            if (expense.vehicleOdometer > 0)
                odometerVal = Long.toString(expense.vehicleOdometer);
            else
                odometerVal = Long.toString((long) getSelectedVehicle().odometer);

            odometerText.setText(odometerVal);

            notesText.setText(expense.note);

            // With no description, placeholder text is shown and the icon is hidden; the image
            // resource is still set below.
            if (expense.typeDescription == null || expense.typeDescription.isEmpty()) {
                expenseTypeText.setText("Select Expense Type");
                expenseTypeImage.setVisibility(View.INVISIBLE);
            } else {
                expenseTypeText.setText(expense.typeDescription);
                expenseTypeImage.setVisibility(View.VISIBLE);
            }

            expenseTypeImage.setImageResource(LogBookExpense.getExpenseTypeImage(expenseToEdit.expenseTypeId));

            dateButton.setText(DateUtil.format(expense.expenseDate));

            Timber.d("vehicle: %s", getSelectedVehicle().odometer);
        } else
            Timber.d("expenseToEdit is null");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only values already written into expenseToEdit survive; the note and odometer text are
        // copied into it only by commit.
        outState.putSerializable("expenseToEdit", this.expenseToEdit);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.edit, menu);

        // set the object instance for later use
        menuItem_Done = menu.findItem(R.id.done);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Done is disabled at once so that repeated taps do nothing. Each failed check re-enables
        // it here, and after a save the observers do.
        if (item.getItemId() == R.id.done) {
            setEnabled_MenuItem_Done(false);

            // The placeholder type from getExpenseTypeById has id -1, so it fails the check for a
            // type id of at least 1.
            if (expenseToEdit != null && expenseToEdit.expenseTypeId >= 1 && !expenseTypeText.getText().toString().trim().isEmpty()) {

                // A unit cost or a total cost is required; a quantity alone is not enough.
                if (costText.getText().toString().isEmpty() && totalCostText.getText().toString().isEmpty()) {
                    //Required field is missing
                    setEnabled_MenuItem_Done(true);

                    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.error);
                    costText.startAnimation(animation);
                    totalCostText.startAnimation(animation);

                    toast("Please enter a unit cost or total cost");
                } else {
                    showProgressBar();
                    hideKeyboardExpense();
                    // Hide 'Done', show progress wheel

                    menuItem_Done.setVisible(false);
                    saveExpense();
                }

            } else {
                setEnabled_MenuItem_Done(true);

                //Expense type has to have a value
                //expense type is empty
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.error);
                expenseTypeText.startAnimation(animation);
                expenseTypeImage.startAnimation(animation);
                mRootView.findViewById(R.id.right_chevron).startAnimation(animation);
                toast("Please select an Expense Type");
            }
        }
        // Returns the base class result even when Done was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * INVISIBLE keeps the form's layout space while the progress view shows.
     */
    private void showProgressBar() {
        expensesView.setVisibility(View.INVISIBLE);
        progressbar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        expensesView.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.INVISIBLE);
    }

    /**
     * @return <code>true</code> if the fragment may be left without asking the user
     */
    @Override
    public boolean canGoBack() {
        // override the discard changes prompt if true
        // used to continue the save cycle without user prompt
        try {
            // Without the flag, the dialog opens and false is returned; the Discard button then
            // sets the flag and triggers back navigation again, and that attempt succeeds.
            if (overrideDiscardChanges) {
                return true;
            }

            // prompt the user that they would loose their edited data
            showConfirmSaveDialog();
            return false;
        } catch (Exception e) {
            showConfirmSaveDialog();
            return false;
        }
    }

    private void showConfirmSaveDialog() {
        // show a dialogue asking the user to confirm discarding the changes

        if (getActivity() != null) {
            // The dialog cannot be cancelled, so the user must choose Discard or Continue Editing.
            new AlertDialog.Builder(getActivity())
                    .setMessage("Do you want to discard your changes?")
                    .setPositiveButton("Discard", (dialog, which) -> {
                        overrideDiscardChanges = true;
                        dialog.dismiss();
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    })
                    .setNegativeButton("Continue Editing", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    /**
     * The dialog opens only when the types have loaded. It preselects the position of the current
     * type; -1, for an unknown type, leaves nothing checked.
     */
    private void onExpenseTypeClick(View v) {
        menuItem_Done.setEnabled(true);

        String[] choices = getExpenseTypeDescriptions();

        if (getActivity() != null && choices != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.edit_expenses_types_select_prompt);

            builder.setSingleChoiceItems(choices, getExpenseTypePosById(expenseToEdit.expenseTypeId), (dialog, which) -> {
                refreshExpenseTypeButton(expenseTypes[which].getId(), false);
                dialog.dismiss();
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Both callers pass false for fClearCosts, so the amount fields keep their values. An unknown
     * id shows the placeholder description.
     */
    private void refreshExpenseTypeButton(int expenseTypeId, boolean fClearCosts) {
        expenseToEdit.expenseTypeId = expenseTypeId;
        expenseTypeText.setText(getExpenseTypeById(expenseTypeId).getExpenseTypeDescription());
        expenseTypeImage.setImageResource(LogBookExpense.getExpenseTypeImage(expenseTypeId));
        expenseTypeImage.setVisibility(View.VISIBLE);

        if (fClearCosts) {
            costText.setText("");
            quantityText.setText("");
            totalCostText.setText("");
        }
    }

    /**
     * Returns null when the types have not loaded or are empty, and onExpenseTypeClick then shows
     * no dialog.
     */
    private String[] getExpenseTypeDescriptions() {
        String[] result = null;
        int nLen = 0;
        if (expenseTypes != null && expenseTypes.length > 0) {
            nLen = expenseTypes.length;
            result = new String[nLen];
            Timber.d("Length %s", nLen);
            for (int i = 0; i < nLen; i++) {
                result[i] = expenseTypes[i].getExpenseTypeDescription();
            }
        } else {
            Timber.d("%s", expenseTypes == null ? "true" : expenseTypes.length);
        }
        return result;
    }

    /**
     * Linear search that returns the first position with a matching id, or -1.
     */
    private int getExpenseTypePosById(int id) {
        int result = -1; // if not found then return -1
        if (expenseTypes != null && expenseTypes.length > 0) {
            for (int i = 0; i < expenseTypes.length; i++) {
                if (expenseTypes[i].getId() == id) {
                    return i;
                }
            }
        }
        return result;
    }

    private ExpenseType getExpenseTypeById(int id) {
        // Returning a placeholder with id -1 instead of null lets callers read its description
        // without a null check.
        ExpenseType result = new ExpenseType(-1, "Select An Expense Type"); // if not found then return unknown
        if (expenseTypes != null && expenseTypes.length > 0) {
            for (int i = 0; i < expenseTypes.length; i++) {
                if (expenseTypes[i].getId() == id) {
                    return expenseTypes[i];
                }
            }
        }
        return result;
    }

    /**
     * Copies the odometer, note and type description into expenseToEdit. The odometer is parsed as
     * a double and truncated, so "12345.7" becomes 12345. Text that does not parse, such as an
     * empty field, keeps the previous reading and hides the progress view, and the save still goes
     * ahead.
     */
    private void commit() {

        try {
            double odometer = Double.parseDouble(odometerText.getText().toString());
            expenseToEdit.vehicleOdometer = (long) odometer;
        } catch (NumberFormatException e) {
            Timber.e(e);
            hideProgressBar();
        }

        expenseToEdit.note = notesText.getText().toString();

        ExpenseType et = getExpenseTypeById(expenseToEdit.expenseTypeId);
        expenseToEdit.typeDescription = et.getExpenseTypeDescription();
    }

    private void saveExpense() {

        try{
            // Clearing focus runs the focus-loss listeners of the amount fields, so their derived
            // values are stored in expenseToEdit before commit reads the form.
            if (totalCostText.hasFocus() || costText.hasFocus() || quantityText.hasFocus()  || odometerText.hasFocus()) {
                if (totalCostText.hasFocus()) {
                    totalCostText.clearFocus();
                }
                if (costText.hasFocus()) {
                    costText.clearFocus();
                }
                if (quantityText.hasFocus()) {
                    quantityText.clearFocus();
                }
                if (odometerText.hasFocus()) {
                    odometerText.clearFocus();
                }
            }
            commit();
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Please check the values", Toast.LENGTH_LONG).show();
            }
            setEnabled_MenuItem_Done(true);
            menuItem_Done.setVisible(true);
            hideProgressBar();
            return;
        }

        //we need at least a quantity 1 if a unit cost was supplied
        if (expenseToEdit.quantity == 0 && expenseToEdit.cost != 0) {
            expenseToEdit.quantity = 1;
        }

        // An existing expense with a positive expenseId is updated; any other expense is created.
        // The vehicle id is cast to int for both calls.
        if (expenseToEdit.expenseId > 0) {
            expensesViewModel.onUpdateExpense((int) getSelectedVehicle().id, expenseToEdit);
        } else {
            expensesViewModel.onCreateExpense((int) getSelectedVehicle().id, expenseToEdit);
        }
    }

    private void setEnabled_MenuItem_Done(boolean fEnable) {
        menuItem_Done.setEnabled(fEnable);
    }

    /**
     * Will display a message to the user only if there is an active Activity.
     *
     * @param message - message string
     */
    public void toast(String message) {
        if (getActivity() != null) {
            // Uses the application context so that the toast does not keep a reference to the
            // activity.
            Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as the string overload, but takes a string resource id.
     */
    public void toast(int resMessage) {
        if (getActivity() != null) {
            Toast.makeText(getActivity().getApplicationContext(), resMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
