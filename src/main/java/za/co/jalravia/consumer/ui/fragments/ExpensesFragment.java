/*
 * Shows the selected vehicle's expenses for a start-to-end date window in a sticky-header list.
 * The user can pick a new window, pull to refresh, add or edit an expense, or select several
 * expenses and delete them. Loaded data comes from ExpensesViewModel's data state and goes through
 * handleNewExpenses into refreshList, which fills the static adapter and builds a new one whenever
 * that field is null. Date pickers only stage values in datePickerStartDate and datePickerEndDate,
 * which become the live window after the end pick passes isValidRange. When the layout has a right
 * pane, editing happens in a side ExpenseEditView; otherwise an ExpenseEditFragment is opened.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import timber.log.Timber;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.TrackerApplication;
import za.co.jalravia.consumer.api.helpers.AnalyticsEventLoggerUtility;
import za.co.jalravia.consumer.api.v1.tracking.my.expenses.models.Expense;
import za.co.jalravia.consumer.db.roomDatabase.ExpenseType;
import za.co.jalravia.consumer.domains.ArrayOfLogBookExpenses;
import za.co.jalravia.consumer.domains.LogBookExpense;
import za.co.jalravia.consumer.extensions.Extension_BackHandledFragment_UIKt;
import za.co.jalravia.consumer.model.DataState;
import za.co.jalravia.consumer.ui.BaseActivity;
import za.co.jalravia.consumer.ui.CalendarTools;
import za.co.jalravia.consumer.ui.viewModels.ExpensesViewModel;
import za.co.jalravia.consumer.ui.viewModels.factory.ExpensesViewModelFactory;
import za.co.jalravia.consumer.utils.DateUtil;
import za.co.jalravia.consumer.utils.Injector;

/**
 * The back-handling base class supplies the split-pane fields, the action-bar helpers and
 * isPhone/isLandscape used throughout; canGoBack is where this fragment takes part in back
 * navigation.
 */
public class ExpensesFragment extends BackHandledFragment {

    /**
     * Static, so it outlives a single instance; setting it to null is how the code asks
     * refreshList to build and attach a fresh adapter on the next load instead of appending to the
     * old one.
     */
    public static ExpensesAdapter adapter;
    /**
     * Created in onCreateView only when the layout has a right frame, so it stays null or stale on
     * phone layouts; every tablet-only path reads it.
     */
    private static ExpenseEditView expenseEditView;
    /**
     * Set in onCreateView from whether the right frame exists, and used by editExpense and
     * setActionBar to choose between the tablet and phone behaviour.
     */
    static boolean isSplitLayout;

    private StickyListHeadersListView listView;
    private Button startDateButton = null;
    private FloatingActionButton addExpenseButton;
    private ActionMode actionModeForDeleting;
    private ExpensesViewModel viewModel;
    private SwipeRefreshLayout pullToRefresh;

    /**
     * startDate and endDate are the window shown on the filter button and used for requests;
     * onCreate sets startDate to 31 days before endDate.
     */
    private Date startDate = new Date();
    private Date endDate = new Date();// initialised as todays date
    /**
     * Stays null until the first successful load, and loadMoreExpenses uses that null to choose
     * how to move the window back.
     */
    private Date startDateLastUsed;
    private Date endDateLastUsed;
    /**
     * The values staged by the two pickers; they only replace startDate and endDate once the end
     * pick passes isValidRange.
     */
    private Date datePickerStartDate = new Date();
    private Date datePickerEndDate = new Date();
    private Date beforeRefreshEndDate = new Date();// end date in effect before the last refresh

    private AlertDialog alertDialog;
    /**
     * Set while the "search further back" question is up, so a second empty result does not open
     * another dialog on top of it.
     */
    private boolean dialogShown = false;
    /**
     * True for the initial load and after a date pick; add, edit and pull-to-refresh set it false
     * so that an empty result after them does not ask about older expenses.
     */
    private boolean isLoadingWithDialogQuestion = true;

    View mRootView;
    private View progressBar;

    /**
     * Guards the legacy picker callbacks so that only the first onDateSet of each dialog is acted
     * on.
     */
    private boolean flagLegacyStartPickerIsShowing = false;
    private boolean flagLegacyEndPickerIsShowing = false;

    public ExpensesFragment() {
    }

    private void setStartDate(Date date) {
        this.startDate = date;
    }

    /**
     * Only the end setter refreshes the button text, so callers that change both dates set the
     * start first.
     */
    private void setEndDate(Date date) {
        this.endDate = date;
        setDateFilterText();
    }

    /**
     * Html.fromHtml is turned back into plain text, and the span over characters 11 to 13 lands on
     * the "to" of " to " only when the formatted start date is ten characters long.
     */
    private void setDateFilterText() {
        if (startDateButton != null) {
            String s = String.valueOf(Html.fromHtml(DateUtil.format(startDate) + " to " + DateUtil.format(endDate)));
            SpannableString myHleper = new SpannableString(s);
            myHleper.setSpan(new TypefaceSpan("sans-serif-light"), 11, 13, 0);
            myHleper.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 11, 13, 0);
            startDateButton.setText(myHleper);
        }
    }

    /**
     * Resets the static and inherited state for each new instance, so a leftover adapter or split
     * flag from an earlier instance is not reused. For example, with today as day 40 the initial
     * window is day 9 to day 40.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = null;
        setHasOptionsMenu(true);
        hasConfigurationChanged = false;
        isLoadingWithDialogQuestion = true;
        discard = false;
        isSplitLayout = false;
        title_left = getString(R.string.expenses);
        title_right = "";
        title_layout = R.layout.actionbar_split_tablet;
        setStartDate(DateUtil.addDay(endDate, -31));
    }

    /**
     * The null check on actionModeForDeleting keeps only one delete action mode open; a later call
     * while it is open does nothing.
     */
    private void createActionModeForDeleting() {
        if (getActivity() != null && actionModeForDeleting == null) {
            actionModeForDeleting = getActivity().startActionMode(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    mode.getMenuInflater().inflate(R.menu.delete, menu);
                    // The title shows how many rows are selected at the moment the mode opens; the
                    // tap handler keeps it current after that.
                    mode.setTitle(adapter.getSelectedCount() + " Selected");
                    adapter.setDeleting(true);
                    return true;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode,
                                                   MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.select_expense:
                            // Walks the sparse array of selected positions from the end and writes
                            // each selected row's expense id into the same slot as that row's
                            // index in the array.
                            SparseBooleanArray selection = adapter
                                    .getSelectedIds();
                            int size = selection.size();
                            Integer[] indexes = new Integer[size];
                            for (int i = selection.size() - 1; i >= 0; i--) {
                                if (selection.valueAt(i)) {
                                    LogBookExpense elem = adapter
                                            .getItem(selection.keyAt(i));
                                    if (elem != null) {
                                        indexes[i] = (int) elem.expenseId;
                                    }
                                }
                            }

                            // Rows are deleted on the server first; the list only drops them once
                            // the view model's delete state reports success.
                            if (size > 0) {
                                //server delete
                                viewModel.onBatchDeleteExpenses(requireContext(), indexes);
                                viewModel.getBatchDeleteState().observe(getViewLifecycleOwner(), isDeleted -> {
                                    if (isDeleted) {
                                        //refresh list adapter
                                        deleteExpenses(indexes);
                                    }
                                });
                            }

                            // If the right pane is open, the selection is cleared and the editor
                            // is hidden, because the expense it shows may be among those just
                            // deleted.
                            if (ExpensesFragment.this.expenseEditView != null) {
                                if (ExpensesFragment.this.expenseEditView
                                        .getView().getVisibility() == View.VISIBLE) {
                                    adapter.selectItem(-1);
                                    ExpensesFragment.this.expenseEditView
                                            .hideViewWithAnimation();
                                    hideDoneButton_Tablet();
                                }
                            }
                            // Action picked, so close the CAB
                            mode.finish();
                            return true;
                        default:
                            return false;
                    }
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    // Clearing the field lets taps go back to opening the editor and lets the next
                    // long press start a new mode; removeSelections also resets each row's
                    // isSelected flag.
                    actionModeForDeleting = null;
                    adapter.removeSelections();
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    // Returning false tells the framework that the menu was not changed.
                    return false;
                }
            });
        }
    }

    /**
     * Compares every adapter expense with every deleted id and removes each match through
     * adapter.remove, so the list matches the server without a reload.
     */
    private void deleteExpenses(Integer[] indexes) {
        for (LogBookExpense exp : adapter.logBookExpenses.expenses) {
            for (Integer index : indexes) {
                if (index.intValue() == exp.expenseId) {
                    adapter.remove(exp);
                }
            }
        }
    }

    /**
     * Builds the view, finds out whether this is a split layout, and wires the list, refresh,
     * date-filter and add controls; the view model does not exist yet at this point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.expenses_fragment, container, false);

        splitLeftFrame = (FrameLayout) mRootView
                .findViewById(R.id.split_left_frame);
        splitLine = mRootView.findViewById(R.id.split_line);
        splitRightFrame = (FrameLayout) mRootView
                .findViewById(R.id.split_right_frame);
        addExpenseButton = (FloatingActionButton) mRootView
                .findViewById(R.id.addExpenseButton);
        progressBar = mRootView.findViewById(R.id.progressbar);

        if (splitRightFrame != null) {
            // The editor is hidden on a fresh start, but after a configuration change it keeps its
            // visibility so an edit in progress stays on screen.
            expenseEditView = new ExpenseEditView(getActivity(), this, getSelectedVehicle(), getAliasAndRegistrationNumber());
            if (!hasConfigurationChanged) {
                expenseEditView.getView().setVisibility(View.INVISIBLE);
            }
            splitRightFrame.addView(expenseEditView.getView());
            addTextCenter("Select an expense.");
            isSplitLayout = true;
        } else {
            isSplitLayout = false;
        }

        listView = (StickyListHeadersListView) mRootView.findViewById(R.id.expenses_list);
        TextView vehicle = (TextView) mRootView.findViewById(R.id.expense_alias_reg);
        vehicle.setText(getAliasAndRegistrationNumber());

        new AnalyticsEventLoggerUtility(TrackerApplication.INSTANCE).logPageVisited("Driver Expenses Log", "Android Traffic", 1L, "Driver Expenses Log", "Page Opened~", "Visited");
        pullToRefresh = (SwipeRefreshLayout) mRootView.findViewById(R.id.pull_to_refresh);
        // A pull made while the delete action mode is open is not acted on, so a reload cannot
        // replace the rows that are being selected.
        pullToRefresh.setOnRefreshListener(() -> {
            if (actionModeForDeleting == null) {
                pullToRefresh.setRefreshing(true);
                loadExpensesWithLastUsedDates();
            }
        });

        startDateButton = (Button) mRootView.findViewById(R.id.date_filter_date_start);
        startDateButton.setOnClickListener(v -> {
            // API levels up to N use the platform DatePickerDialog; newer ones use CalendarTools.
            // Either way, the start pick only stages a value and then chains to the end-date
            // picker.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                showStartDatePickerLegacyApi();
            } else {
                Calendar now = Calendar.getInstance();
                now.setTime(startDate);
                CalendarTools.showDatePicker(now, (year, month, day, calendar) -> {
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, month, day);
                    datePickerStartDate = cal.getTime();

                    isLoadingWithDialogQuestion = true;
                    showEndDateDialog();
                }, "Select Start Date", 234, null, null, null);
            }
        });

        // Outside the delete mode a tap selects the row and opens it for editing; inside it, the
        // tap toggles the row and updates the selection count in the title.
        listView.setOnItemClickListener((parent, view1, position, id) -> {
            if (actionModeForDeleting == null) {// off selecting mode
                adapter.selectItem(position);
                editExpense(position);
            } else {
                adapter.toggleSelection(position);
                actionModeForDeleting.setTitle(adapter.getSelectedCount() + " Selected");
            }
        });

        // A long press selects the row and enters the delete mode; returning true stops the press
        // from also counting as a tap.
        listView.setOnItemLongClickListener((parent, view12, position, id) -> {
            adapter.toggleSelection(position);
            createActionModeForDeleting();
            return true;
        });


        addExpenseButton.setOnClickListener(view13 -> addExpense());

        hideKeyboard();
        setActionBar();
        adjustSplitViewForLargeTablet();
        return mRootView;
    }

    /**
     * The flag is reset before the dialog is shown, so the first onDateSet of this dialog is
     * always handled.
     */
    private void showStartDatePickerLegacyApi() {
        flagLegacyStartPickerIsShowing = false;
        Calendar now = Calendar.getInstance();
        now.setTime(startDate);
        DatePickerDialog dp = new DatePickerDialog(requireContext(), R.style.pickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The flag is cleared when the dialog opens and flips on every callback, so the
                // first callback of each dialog acts and a repeated one is ignored.
                if (!flagLegacyStartPickerIsShowing) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, monthOfYear, dayOfMonth);
                    datePickerStartDate = cal.getTime();

                    isLoadingWithDialogQuestion = true;
                    showEndDateDialog();
                }
                flagLegacyStartPickerIsShowing = !flagLegacyStartPickerIsShowing;

            }

        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dp.show();
    }

    /**
     * The view model is created here and not in onCreate; it must be assigned before
     * refreshExpenses runs, because every request and observer goes through it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Get the view model. This is either a new instance or the existing one.
        ExpensesViewModelFactory factory = Injector.INSTANCE.getExpensesViewModelFactory(requireContext().getApplicationContext());
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, factory);
        viewModel = viewModelProvider.get(ExpensesViewModel.class);
        // Expense types are requested up front so the SUCCESS state can hand the adapter its type
        // table together with the expenses.
        viewModel.onRequestExpenseTypes();

        setupObservers();
        refreshExpenses();
    }

    private void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideProgressBar() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Observes two view-model streams: the load state, which drives the progress bar, the adapter
     * and error toasts, and the batch-delete result, which triggers a reload.
     */
    private void setupObservers() {
        viewModel.getDataState().observe(getViewLifecycleOwner(), dataState -> {
            // A null state is treated as a programming error and crashes instead of being ignored.
            if (dataState == null) {
                throw new IllegalStateException("Data state should not be null");
            }

            if (DataState.Status.LOADING == dataState.getStatus()) {
                showProgressBar();
            }

            if (DataState.Status.SUCCESS == dataState.getStatus()) {
                hideProgressBar();
                // Data is only applied when an adapter exists; refreshExpenses builds one right
                // after it issues its request.
                if (dataState.getData() != null) {
                    if (adapter != null) {
                        SparseArray<ExpenseType> expenseTypeArray = dataState.getData().getTypes();
                        List<Expense> expenses = dataState.getData().getExpenses();

                        adapter.setTypes(expenseTypeArray);
                        if (expenses != null) {
                            handleNewExpenses(expenses);
                        }
                    }

                    // Recording the start here moves loadMoreExpenses from its first-load branch
                    // to its branch that shifts both dates.
                    startDateLastUsed = startDate;
                }
                pullToRefresh.setRefreshing(false);
                return;
            }

            // Errors stop both progress indicators and show the throwable's message when it has a
            // non-empty one, or a generic toast otherwise.
            if (DataState.Status.ERROR == dataState.getStatus()) {
                hideProgressBar();
                pullToRefresh.setRefreshing(false);
                Throwable throwable = dataState.getThrowable();

                if (throwable == null) {
                    Toast.makeText(requireContext(), "Request Failed", Toast.LENGTH_LONG).show();
                } else {
                    String message = throwable.getMessage();

                    if (TextUtils.isEmpty(message)) {
                        Toast.makeText(requireContext(), "Request Failed", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(requireContext(), "Request Failed:" + message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        viewModel.getBatchDeleteState().observe(getViewLifecycleOwner(), isDeleted -> {
            if (isDeleted == null) {
                return;
            }

            // After a successful delete the current window is requested again, from startDate to
            // endDate, so the list shows the server's data.
            if (isDeleted) {
                Toast.makeText(requireContext(), getString(R.string.successful), Toast.LENGTH_LONG).show();
                int id = Long.valueOf(getSelectedVehicle().id).intValue();
                viewModel.onReloadVehicleExpenses(id, startDate, endDate);
            }
        });
    }

    /**
     * Maps each remote expense to a log-book expense in the same order, so list positions follow
     * the server's order.
     */
    private LogBookExpense[] getLogBookExpenses(List<Expense> remoteExpenses) {
        List<LogBookExpense> expenses = new ArrayList<>();
        for (Expense expense : remoteExpenses) {
            LogBookExpense mappedExpense = LogBookExpense.fromExpense(expense);
            expenses.add(mappedExpense);
        }
        return expenses.toArray(new LogBookExpense[0]);
    }

    /**
     * Hands the mapped expenses to refreshList, which appends them to the adapter or builds a new
     * one. When a load that allows the question returns nothing, the user is asked whether to
     * search further back.
     */
    private void handleNewExpenses(List<Expense> remoteExpenses) {
        ArrayOfLogBookExpenses logBookExpenses = new ArrayOfLogBookExpenses();
        logBookExpenses.expenses = getLogBookExpenses(remoteExpenses);

        adapter.notifyDataSetChanged();
        refreshList(logBookExpenses);
        Timber.d(" expense count is %s", logBookExpenses.expenses.length);

        if (isLoadingWithDialogQuestion && !dialogShown && ((logBookExpenses.expenses == null) || (logBookExpenses.expenses.length == 0))) {
            dialogShown = true;
            // The question is only shown while the fragment is visible; dialogShown is set before
            // this check.
            if (isVisible()) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(
                                "No more expenses have been found for the period up to "
                                        + DateUtil.format(startDate) + ". Do you want to search further back?")
                        .setPositiveButton("YES",
                                (dialog, which) -> {
                                    // YES moves the window back through loadMoreExpenses; both
                                    // buttons clear dialogShown so a later empty result can ask
                                    // again.
                                    loadMoreExpenses();
                                    dialog.dismiss();
                                    dialogShown = false;
                                })
                        .setNegativeButton("NO",
                                (dialog, which) -> {
                                    dialog.dismiss();
                                    dialogShown = false;
                                }).create().show();
            }
        }
    }

    /**
     * Completes a date pick: the end pick is combined with the staged start, and only a range that
     * passes isValidRange becomes the live window and triggers a reload. Otherwise an alert is
     * shown and the old window stays.
     */
    private void showEndDateDialog() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            showEndDatePickerLegacyApi();
        } else {
            Calendar now = Calendar.getInstance();
            now.setTime(endDate);
            CalendarTools.showDatePicker(now, (year, month, day, calendar) -> {
                Calendar cal = Calendar.getInstance();
                cal.set(year, month, day);
                isLoadingWithDialogQuestion = true;
                datePickerEndDate = cal.getTime();

                if (isValidRange()) {
                    endDate = datePickerEndDate;
                    startDate = datePickerStartDate;
                    setDateFilterText();
                    beforeRefreshEndDate = endDate;
                    // Passes an empty set to refreshList, which builds the adapter if there is
                    // none, before refreshExpenses requests the new window.
                    ArrayOfLogBookExpenses logBookExpenses = new ArrayOfLogBookExpenses();
                    refreshList(logBookExpenses);
                    refreshExpenses();
                } else {
                    // The alert is attached to the application's current activity and is skipped
                    // when there is none.
                    BaseActivity baseActivity = TrackerApplication.getActivity();
                    if (baseActivity != null) {
                        AlertDialog.Builder alertMessage = new AlertDialog.Builder(baseActivity);
                        alertMessage.setMessage("Total selected time cannot be greater than 30 days");
                        alertMessage.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        alertDialog = alertMessage.create();
                        alertDialog.show();
                    }
                }
            }, "Select End Date", 234, null, null, null);
        }
    }

    /**
     * Legacy twin of the modern end picker, with the same range check and commit steps, guarded by
     * its own flag so that only the first callback of each dialog acts.
     */
    private void showEndDatePickerLegacyApi() {
        flagLegacyEndPickerIsShowing = false;
        Calendar now = Calendar.getInstance();
        now.setTime(endDate);
        DatePickerDialog dp = new DatePickerDialog(requireContext(), R.style.pickerDialog, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                if (!flagLegacyEndPickerIsShowing) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(year, monthOfYear, dayOfMonth);

                    isLoadingWithDialogQuestion = true;

                    datePickerEndDate = cal.getTime();

                    if (isValidRange()) {
                        endDate = datePickerEndDate;
                        startDate = datePickerStartDate;
                        setDateFilterText();
                        beforeRefreshEndDate = endDate;
                        ArrayOfLogBookExpenses logBookExpenses = new ArrayOfLogBookExpenses();
                        refreshList(logBookExpenses);
                        refreshExpenses();
                    } else {
                        BaseActivity baseActivity = TrackerApplication.getActivity();
                        if (baseActivity != null) {
                            AlertDialog.Builder alertMessage = new AlertDialog.Builder(baseActivity);
                            alertMessage.setMessage("Total selected time cannot be greater than 30 days");
                            alertMessage.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // show() both builds and displays the dialog, so the message view can
                            // be looked up straight away to adjust its gravity.
                            alertDialog = alertMessage.show();
                            TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                            messageText.setGravity(17);
                        }
                    }
                }
                flagLegacyEndPickerIsShowing = !flagLegacyEndPickerIsShowing;
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dp.show();
    }

    /**
     * Updates the profile menu items and marks Expenses as the selected entry in the navigation
     * drawer each time the fragment returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        setMenuItemsForProfile();
        selectExpenseMenuItem();
    }

    private void selectExpenseMenuItem() {
        // The drawer is only touched while the fragment is attached, because getString needs a
        // context.
        if (isAdded() && !isDetached()) {
            NavigationDrawerFragment.Companion.setSelectedRadio(getString(R.string.expenses));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Setting the flag means that a view built after this change keeps the editor's visibility
        // instead of hiding it.
        hasConfigurationChanged = true;
        adjustSplitViewForLargeTablet();
    }

    /**
     * Returns false and changes nothing on phones or layouts without a right pane. In landscape
     * both panes and the divider are shown; in portrait only the list is shown, with the matching
     * action-bar variant.
     */
    private boolean adjustSplitViewForLargeTablet() {
        if (isPhone() || splitRightFrame == null
                || splitLine == null) {
            return false;
        }
        if (isLandscape()) {
            splitLeftFrame.setVisibility(View.VISIBLE);
            splitRightFrame.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            showActionBarSplitMenu();
        } else {
            splitLeftFrame.setVisibility(View.VISIBLE);
            splitRightFrame.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
            showActionBarLeftSplitMenuOnly();
        }
        return true;
    }

    private void setActionBar() {
        // In split mode the action bar variant depends on whether the editor is showing, and its
        // delete button opens the same delete mode as a long press.
        if (isSplitLayout) {
            if (isRightLayoutVisible()) {
                setActionBarForTabletLayout();
            } else {
                setActionBarForTabletLayoutEmptyRightView();
            }
            // Relies on the activity being an AppCompatActivity whose support action bar already
            // has a custom view set by the tablet setup above.
            View delete_button = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView().findViewById(R.id.delete_item);
            delete_button.setVisibility(View.VISIBLE);
            delete_button.setOnClickListener(v -> createActionModeForDeleting());
        } else {
            setupActionBarForPhoneLayout();
        }
    }

    private void setupActionBarForPhoneLayout() {
        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(getActivity(), this, getString(R.string.expenses));
    }

    /**
     * True only when the editor exists and is visible, which never happens on a phone layout.
     */
    private boolean isRightLayoutVisible() {
        return expenseEditView != null && expenseEditView.getView().getVisibility() == View.VISIBLE;
    }

    /**
     * The shared notifications menu is reused here, with its drawer item hidden.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.notifications_list, menu);
        MenuItem item = menu.findItem(R.id.action_drawer);
        item.setVisible(false);
    }

    /**
     * Both handled items still go on to the superclass, so the result is always the superclass's
     * answer.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_drawer) {
            onOptionsItemSelected_mDrawerLayout();
        } else if (id == R.id.action_select_to_delete) {
            createActionModeForDeleting();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Clears any row selection and starts a new expense dated now. Phones open an edit fragment
     * and drop the adapter so the list is rebuilt on return; tablets show it in the right pane
     * with a done button.
     */
    private void addExpense() {
        if (adapter != null) {
            adapter.selectItem(-1);
            adapter.notifyDataSetChanged();
        }

        LogBookExpense theExpense = new LogBookExpense();
        theExpense.expenseDate = new Date();

        if (isPhone()) {
            ExpenseEditFragment expenseEditFragment = (ExpenseEditFragment) this
                    .openNewFragmentWithTitle(ExpenseEditFragment.class, "Add Expense");
            expenseEditFragment.setExpenseToEdit(theExpense);
            adapter = null;
        } else {
            removeTextCenter();
            showRightViewOnly();
            expenseEditView.getView().setVisibility(View.VISIBLE);
            expenseEditView.setAddExpense(theExpense);
            showDoneButton_Tablet();

            View vBar = Extension_BackHandledFragment_UIKt.getActionBarView(this);

            if (vBar != null) {
                TextView title_right = (TextView) vBar.findViewById(R.id.title_right);
                title_right.setText(R.string.add_expense);
                animateShowActionBarRightSplit();
            }
        }
        // Loads after an add do not ask about searching further back.
        isLoadingWithDialogQuestion = false;
    }

    /**
     * Opens the tapped expense for editing. The item is read from the adapter before the phone
     * path sets the adapter to null, which makes the list rebuild when the user comes back.
     */
    private void editExpense(int pos) {
        if (!isSplitLayout) {
            ExpenseEditFragment expenseEditFragment = (ExpenseEditFragment) this
                    .openNewFragmentWithTitle(ExpenseEditFragment.class, "Edit Expense");
            expenseEditFragment.setExpenseToEdit(adapter.getItem(pos));
            adapter = null;
        } else {
            removeTextCenter();
            showRightViewOnly();
            expenseEditView.getView().setVisibility(View.VISIBLE);
            hideDoneButton_Tablet();
            expenseEditView.setEditExpense(adapter.getItem(pos));
            View vBar = Extension_BackHandledFragment_UIKt.getActionBarView(this);
            if (vBar != null) {
                TextView title_right = (TextView) vBar.findViewById(R.id.title_right);
                title_right.setText(R.string.edit_expense);
                animateShowActionBarRightSplit();
            }
        }
        isLoadingWithDialogQuestion = false;
    }

    /**
     * In tablet portrait the action bar goes back to the list-only variant; the done button and
     * the given pane are then hidden.
     */
    private void back(BackHandledView view) {
        if (!isPhone()) {
            if (isPortrait()) {
                showActionBarLeftSplitMenuOnly();
            }
        }
        hideDoneButton_Tablet();
        if (view != null) {
            view.hideViewWithAnimation();
        }
    }

    /**
     * Counts whole days between the two staged dates, truncated and as an absolute value, so pick
     * order does not matter. For example, day 1 to day 32 gives 31 and passes, while day 1 to day
     * 33 gives 32 and fails.
     */
    private boolean isValidRange() {
        long diff = datePickerStartDate.getTime() - datePickerEndDate.getTime();
        long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        if (Math.abs(diffDays) > 31) {
            return false;
        }
        return true;
    }

    /**
     * Adopts the staged end date, then clamps the previous end into the range from startDate to
     * the new end and requests up to that clamped date. For example, with start day 10, previous
     * end day 50 and new end day 40, the request covers day 10 to day 40; with previous end day 5
     * it covers day 10 to day 10.
     */
    private void refreshExpenses() {
        viewModel.onRequestExpenseTypes();
        beforeRefreshEndDate = endDate;
        setEndDate(datePickerEndDate);

        if (beforeRefreshEndDate != null) {

            if (beforeRefreshEndDate.after(endDate)) {
                beforeRefreshEndDate = endDate;
            }
            if (beforeRefreshEndDate.before(startDate)) {
                beforeRefreshEndDate = startDate;
            }

            int vehicleId = Long.valueOf(getSelectedVehicle().id).intValue();
            viewModel.onReloadVehicleExpenses(vehicleId, startDate, beforeRefreshEndDate);
            ArrayOfLogBookExpenses logBookExpenses = new ArrayOfLogBookExpenses();
            refreshList(logBookExpenses);
        }
    }

    /**
     * Once the user picks Discard on a tablet or in landscape, this lets the next back press
     * through; it stays true until the confirm dialog is built again or a new instance is created.
     */
    private boolean discard;

    /**
     * Load earlier expenses by moving the date range further back
     */
    private void loadMoreExpenses() {
        // With no adapter, only the end date is restored from the last request. Before any
        // successful load, start is set 31 days before end. Otherwise start moves back 30 days and
        // end 31, so start day 100 and end day 131 become day 70 and day 100.
        if (adapter == null) {
            setEndDate(beforeRefreshEndDate);
        } else if (startDateLastUsed == null) {

            setStartDate(DateUtil.addDay(endDate, -31));

        } else {

            setStartDate(DateUtil.addDay(startDate, -30));
            setEndDate(DateUtil.addDay(endDate, -31));

        }

        // A window that has collapsed to a single instant is not requested; Date.equals compares
        // milliseconds.
        if (endDate.equals(startDate)) {
            return;
        }

        if (getSelectedVehicle() != null) {
            startDateLastUsed = startDate;
            endDateLastUsed = endDate;
            int vehicleId = Long.valueOf(getSelectedVehicle().id).intValue();

            setDateFilterText();
            // Requests through onRequestVehicleExpenses, unlike the reload paths, and records the
            // window that was asked for.
            viewModel.onRequestVehicleExpenses(vehicleId, startDate, endDate);
        }
    }

    /**
     * Pull-to-refresh path: dropping the adapter makes the next data replace the list instead of
     * being appended, and the "search further back" question is turned off for this load.
     */
    void loadExpensesWithLastUsedDates() {
        if (getSelectedVehicle() != null) {
            hideKeyboard();
            isLoadingWithDialogQuestion = false;
            adapter = null;
            Toast.makeText(requireContext(), "Loading...", Toast.LENGTH_SHORT).show();

            Timber.d("endDateLastUsed %s", endDateLastUsed);
            startDateLastUsed = startDate;
            endDateLastUsed = endDate;

            Timber.d("startDate = %s", startDate);
            Timber.d("endDate = %s", endDateLastUsed);
            refreshExpenses();
        }
    }

    private void refreshList(final ArrayOfLogBookExpenses expenses) {
        // Assigning the field to itself changes nothing, so this only tests whether an adapter
        // exists yet. If there is none, a new one is built and attached to the list; otherwise the
        // given expenses replace its rows.
        if ((ExpensesFragment.adapter = ExpensesFragment.adapter) == null) {
            ExpensesFragment.adapter = new ExpensesAdapter(
                    ExpensesFragment.this.getActivity()
                    , R.layout.expenses_fragment, expenses) {
                // selectView copies the selection into the item's isSelected flag before the
                // adapter records it, so the row models and the adapter's selection agree.
                @Override
                public void selectView(int position, boolean value) {
                    ExpensesFragment.adapter.getItem(position).isSelected = value;
                    super.selectView(position, value);
                }

                @Override
                public void removeSelections() {
                    // Each row is deselected through selectView first, so every item's flag is
                    // cleared before the adapter clears its own selection set.
                    for (int i = 0, c = getCount(); i < c; i++) {
                        selectView(i, false);
                    }
                    super.removeSelections();
                }
            };
            listView.setAdapter(ExpensesFragment.adapter);
        } else {
            ExpensesFragment.adapter.addExpenses(expenses);
        }
        // The adapter exists by now on both branches, so the list is always told to redraw.
        if (ExpensesFragment.adapter != null) {
            ExpensesFragment.adapter.notifyDataSetChanged();
        }
    }

    /**
     * True only in split layouts where both the right frame and the editor are visible; phone
     * layouts always return false.
     */
    public boolean isEditing() {
        return ExpensesFragment.this.splitRightFrame != null
                && ExpensesFragment.this.expenseEditView != null
                && ExpensesFragment.this.splitRightFrame.getVisibility() == View.VISIBLE
                && ExpensesFragment.this.expenseEditView.getView()
                .getVisibility() == View.VISIBLE;
    }

    /**
     * Back navigation is blocked while editing in the right pane, and the user is asked whether to
     * discard; a discard that was already chosen lets it through.
     */
    @Override
    public boolean canGoBack() {
        if (discard) {
            return true;
        }
        if (isEditing()) {
            showConfirmSaveDialog();
            return false;
        } else {
            return true;
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Discard on a phone in portrait
     * hides the editor in place; otherwise it sets discard and issues a new back press, which
     * canGoBack then allows.
     */
    private void showConfirmSaveDialog() {
        discard = false;
        new AlertDialog.Builder(getActivity())
                .setMessage("Do you want to discard your changes?")
                .setPositiveButton("Discard", (dialog, which) -> {
                    dialog.dismiss();
                    if (isPhone() && !isLandscape()) {
                        back(expenseEditView);
                    } else {
                        discard = true;
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                })
                .setNegativeButton("Continue Editing", (dialog, which) -> dialog.dismiss()).setCancelable(false).create().show();
    }
}
