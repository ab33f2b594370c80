/*
 * Lets the user pick a vehicle class, an e-tag setting and a date range of at most 30 days, then
 * fetches e-toll expenses for the selected vehicle and shows them. onCreateView returns only an
 * empty FrameLayout, and createView inflates the form into it on every onResume and configuration
 * change. createView restores the fields from static fields, from fragment arguments or from
 * defaults of the last seven days. A calculate click validates the range and observes the view
 * model's fetch. It hands the first result to onStopEtollRequest, which fills an in-place result
 * view when the layout has a side container, or otherwise opens ETollResultFragment with a bundle.
 * Static fields carry the dates, vehicle class, e-tag flag, split state and date fields across
 * rebuilds, and ETollResultFragment reads them directly.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.TrackerApplication;
import za.co.jalravia.consumer.api.v1.enumTypes.models.Enum;
import za.co.jalravia.consumer.factories.ETollResultFactory;
import za.co.jalravia.consumer.interfaces.BackHandledFragmentInterface;
import za.co.jalravia.consumer.model.ETollTransactionReportList;
import za.co.jalravia.consumer.model.view.ETollResultViewModel;
import za.co.jalravia.consumer.ui.BaseActivity;
import za.co.jalravia.consumer.ui.viewModels.EtollCalculatorViewmodel;
import za.co.jalravia.consumer.utils.DatePickerUtil;
import za.co.jalravia.consumer.utils.DateUtil;
import za.co.jalravia.consumer.utils.StringUtil;

public class ETollCalculatorFragment extends BackHandledFragment
        implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Time joined to the start date text before parsing, so the range begins at midnight of the
     * start day.
     */
    private static final String START_DATE_TIME = "00:00:00";
    /**
     * Time joined to the end date text before parsing, so the end day counts up to its last
     * minute.
     */
    private static final String END_DATE_TIME = "23:59:00";
    private static final String TAG = ETollCalculatorFragment.class.getSimpleName();
    private static final String E_ToLL_RESULTS_SCREEN_HEADING = "e-Toll Results";
    /**
     * Field that the next onDateSet writes into; onClick points it at the start or end date field
     * each time it opens the picker.
     */
    static EditText populateEditText;
    /**
     * Container returned by onCreateView; createView and createRightView rebuild the form inside
     * it on each resume or rotation.
     */
    private static ViewGroup frameLayout;
    /**
     * Last chosen dates as shown in the fields. populateSetText keeps them current except during a
     * rebuild after a configuration change, so they survive that rebuild. ETollResultFragment
     * copies them in its onCreate.
     */
    public static String startDate;
    public static String endDate;
    /**
     * True when the inflated layout holds the side container, meaning results are shown beside the
     * form instead of in a new fragment.
     */
    static boolean isSplitLayout;
    /**
     * Vehicle class id sent with the request; set by whichever spinner listener is attached,
     * starting at 2.
     */
    static Integer vehicleClass = 2;
    /**
     * Key under which the result view model is put into the bundle here and read back by
     * ETollResultFragment.
     */
    static String VIEW_MODEL_KEY = "view model";
    /**
     * Whether the side results area starts visible when createRightView builds it; set to true
     * once a calculation starts.
     */
    private static boolean showRightLayout;
    static boolean hasETag;
    private CustomSwitchFrame eTagToggle;
    Spinner vehicleClassSpinner;
    /**
     * Spinner position restored when the class list arrives; starts at the second entry.
     */
    int selectedTypeIndex = 1;
    private FrameLayout rightLayout;
    private Button calculate;
    private TextView textView_Alias_Reg;
    /**
     * Set when the configuration changes, so the next view build restores the user selected values.
     */
    private boolean hasConfigurationChanged;
    private ProgressBar loadingIndicator;
    private RelativeLayout contentLayout;
    private ETollResultView eTollResultView;
    private ETollResultFragment eTollResultRightFragment;
    private DatePickerUtil datePickerDialog;
    /**
     * Set when the view is built from arguments, so createView runs a calculation by itself at its
     * end.
     */
    private boolean comingFromVerticalResult;
    /**
     * Arguments for a newly opened results fragment; filled in onStopEtollRequest and read by
     * openNewFragmentWithTitle.
     */
    private Bundle bundle;

    public EtollCalculatorViewmodel viewModel;
    static EditText edt_startDate, edt_endDate;

    public ETollCalculatorFragment() {
        super();
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        title_left = getString(R.string.e_toll_title);
        title_right = E_ToLL_RESULTS_SCREEN_HEADING;
        title_layout = R.layout.actionbar_etoll_tablet;
        hasConfigurationChanged = false;
        // Resets the static flags so a new instance does not start with the split, visibility or
        // e-tag state of an earlier one.
        isSplitLayout = false;
        showRightLayout = false;
        hasETag = false;
    }

    /**
     * Hides the form while a request runs; hideLoadingIndicator reverses both visibilities.
     */
    private void showLoadingIndicator() {
        loadingIndicator.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.INVISIBLE);
    }

    private void hideLoadingIndicator() {
        loadingIndicator.setVisibility(View.INVISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Timber.d("Etoll.createView");
        // ViewModel scoped to this fragment, so it is kept across configuration changes of the
        // same fragment.
        viewModel = new ViewModelProvider(this).get(EtollCalculatorViewmodel.class);
        // Only an empty container is returned here; the form is inflated into it later by
        // createView.
        frameLayout = new FrameLayout(getActivity().getApplicationContext());
        return frameLayout;
    }

    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Clears any earlier form, so repeated calls from onResume and onConfigurationChanged do
        // not stack copies.
        container.removeAllViewsInLayout();
        View rootView = inflater.inflate(R.layout.e_toll_calculator_fragment, container, false);
        container.addView(rootView);
        edt_startDate = (EditText)  rootView.findViewById(R.id.e_toll_start_date);
        edt_endDate = (EditText)  rootView.findViewById(R.id.e_toll_end_date);
        textView_Alias_Reg = (TextView)  rootView.findViewById(R.id.e_toll_alias_Reg);
        if(getSelectedVehicle() != null) textView_Alias_Reg.setText(getAliasAndRegistrationNumber());

        vehicleClassSpinner = (Spinner) rootView.findViewById(R.id.vehicle_class_spinner);
        datePickerDialog = new DatePickerUtil();
        calculate = (Button) rootView.findViewById(R.id.e_toll_calculate);
        eTagToggle = (CustomSwitchFrame) rootView.findViewById(R.id.e_tag_toggle_switch);
        loadingIndicator = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        contentLayout = (RelativeLayout) rootView.findViewById(androidx.biometric.R.id.content);
        eTagToggle.setSwitchToLeft(false);

        // Logs the switch state after a one-second delay on a separate thread; it changes no
        // state.
        new Thread(() -> {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Timber.d("th %s", eTagToggle.isLeft());
        }).start();
        Timber.d("hasETag == %s", eTagToggle.isLeft());


        Calendar todaysDate = Calendar.getInstance();
        todaysDate.setTimeZone(TimeZone.getDefault());
        // When the class list arrives, fills the spinner with display values and maps each display
        // value back to its id. Entries with equal display values keep only the last id in the
        // map.
        viewModel.getEtollVehicleClassList().observe(getViewLifecycleOwner(), vehicleClasses -> {
            if(vehicleClasses != null) {
                final Map<String, Integer> vehicleClassIDs = new HashMap<>();
                final List<String> vehicleClassNames = new ArrayList<>();

                for(Enum e: vehicleClasses){
                    vehicleClassNames.add(e.getDisplayValue());
                    vehicleClassIDs.put(e.getDisplayValue(), e.getId());
                }

                ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, vehicleClassNames);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                // Set the adapter to the spinner
                vehicleClassSpinner.setAdapter(adapter);
                // Restores the last chosen position once the adapter exists.
                vehicleClassSpinner.setSelection(selectedTypeIndex);

                vehicleClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Looks the id up by display value, e.g. choosing an entry whose Enum id
                        // is 3 sets vehicleClass to 3.
                        vehicleClass = vehicleClassIDs.get(adapter.getItem(position));
                        vehicleClassSpinner.setSelection(position);
                        selectedTypeIndex = position;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
        });

        // Default end date is today; Calendar months are zero-based, hence the +1.
        populateSetText( edt_endDate,
                todaysDate.get(Calendar.YEAR),
                todaysDate.get(Calendar.MONTH)+1,
                todaysDate.get(Calendar.DAY_OF_MONTH));



        // minus 7 days from todays
        todaysDate.add(Calendar.DAY_OF_YEAR, -7);
        // Uses the calendar already moved back, so with the end at today the default range passes
        // the 30-day check.
        populateSetText(edt_startDate,
                todaysDate.get(Calendar.YEAR),
                todaysDate.get(Calendar.MONTH)+1,
                todaysDate.get(Calendar.DAY_OF_MONTH));



        Bundle bundle = getArguments();
        // Three sources, in order: the static values after a rotation, fragment arguments when
        // opened with saved dates, otherwise the defaults just written are recorded into the
        // statics.
        if (hasConfigurationChanged) {
            // after rotation, show user selected dates.
            if (startDate != null && !startDate.isEmpty()) edt_startDate.setText(startDate);
            if (endDate != null && !endDate.isEmpty())edt_endDate.setText(endDate);
            eTagToggle.setSwitchToLeft(hasETag);
        }else if (bundle != null) {
            Timber.d(bundle.toString());
            edt_startDate.setText(bundle.getString("startDate"));
            edt_endDate.setText(bundle.getString("endDate"));
            hasETag = bundle.getBoolean("eTag");
            eTagToggle.setSwitchToLeft(hasETag);
            comingFromVerticalResult = true;


        } else {
            // No saved selection: records the default dates and the switch state as the current
            // values.
            startDate = edt_startDate.getText().toString();
            endDate = edt_endDate.getText().toString();
            hasETag = eTagToggle.isLeft();
            Timber.d("hasETag %s", hasETag);

        }
        // Runs after the fields are filled, so the split check looks at the layout just inflated
        // into frameLayout.
        createRightView(frameLayout);

        // Cleared after restoring so that later date picks update the static dates again.
        hasConfigurationChanged = false;

        // Keeps hasETag in step with the switch; the request reads it at calculate time.
        eTagToggle.setOnSwitchListener(click -> {
            Timber.d("click = %s", click);
            hasETag = click;
        });

        // Position is shifted by one and passed through maptoClass, e.g. the first entry (position
        // 0) gives class 4 and the third (position 2) gives class 1.
        vehicleClassSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                vehicleClass = maptoClass(i + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Picks the action bar for a tablet with results shown, a tablet with results hidden, or a
        // phone.
        if (isSplitLayout) {
            if (isRightLayoutVisible()) {
                setActionBarForTabletLayout();
            } else {
                setActionBarForTabletLayoutEmptyRightView();
            }
        } else {
            setupActionBarForVerticalLayout();
        }
        calculate.setOnClickListener(this);
        edt_endDate.setOnClickListener(this);
        edt_startDate.setOnClickListener(this);
        datePickerDialog.setOnDateSetListener(this);
        // Cleared before the click so the automatic calculation happens once per build.
        if(comingFromVerticalResult) {
            comingFromVerticalResult = false;
            onClick(rootView.findViewById(R.id.e_toll_calculate));


        }
        return rootView;
    }

    private void setupActionBarForVerticalLayout() {
        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(getActivity(),
                this,getString(R.string.e_toll_title));
    }

    private boolean isRightLayoutVisible() {
        // False on phone layouts, where rightLayout is never set.
        return rightLayout != null && rightLayout.getVisibility() == View.VISIBLE;
    }

    private void createRightView(View rootView) {
        // The R.id.container_left view exists only in the tablet variant of the inflated layout,
        // so its presence decides the split mode.
        View frameLayoutRight = rootView.findViewById(R.id.container_left);
        if (frameLayoutRight != null) {
            // its tablet or large screen android.
            if(getActivity() != null && getSelectedVehicle() != null) {
                rightLayout = (FrameLayout) rootView.findViewById(R.id.container_left);
                eTollResultView = new
                        ETollResultView(getActivity(),getSelectedVehicle(),getAliasAndRegistrationNumber());
                // Stays hidden until the first calculation sets showRightLayout.
                rightLayout.setVisibility( (showRightLayout) ? View.VISIBLE : View.INVISIBLE);
                rightLayout.addView(eTollResultView.getView());
                isSplitLayout = true;
            }

        } else {
            // normal layout one view and view button, when pressed, the other view is added.
            isSplitLayout = false;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Set before rebuilding so createView restores the static values instead of keeping the
        // default dates.
        hasConfigurationChanged = true;
        createView(LayoutInflater.from(getActivity()), frameLayout);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.global, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the whole form on every resume, so values come from statics, arguments or
        // defaults as createView decides.
        createView(LayoutInflater.from(getActivity()), frameLayout);
        setMenuItemsForProfile();
        NavigationDrawerFragment.Companion.setSelectedRadio(getString(R.string.e_toll_heading));
        if(getSelectedVehicle() != null) textView_Alias_Reg.setText(getAliasAndRegistrationNumber());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == R.id.action_drawer) {
            onOptionsItemSelected_mDrawerLayout();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.e_toll_calculate:
                // Nothing happens without a selected vehicle, since its id is needed for the
                // request.
                if (getSelectedVehicle() == null) {
                    break;
                }
                showRightLayout = true;

                // Each field's text is joined with a fixed time and parsed as yyyy-MM-dd HH:mm:ss,
                // so the range runs from midnight of the start day to 23:59 on the end day.
                String formattedStartDate = StringUtil.formatDateAndTime(edt_startDate.getText().toString(), START_DATE_TIME);
                Date startDate = DateUtil.parse(formattedStartDate,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                String formattedEndDate = StringUtil.formatDateAndTime(edt_endDate.getText().toString(), END_DATE_TIME);
                Date endDate = DateUtil.parse(formattedEndDate,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));

                if(isvalidRange(startDate,endDate)) {
                    onStartEtollRequest();
                    // The raw field texts, not the parsed dates, are sent; the observer uses only
                    // the first element of the result list.
                    viewModel.fetchEtollExpenses((int) getSelectedVehicle().id, vehicleClass,
                                    edt_startDate.getText().toString(),edt_endDate.getText().toString(), hasETag)
                            .observe(getViewLifecycleOwner(), resultList -> {
                               // An empty or null list, or a failed conversion, lands in the catch
                               // and ends the request with null, which only hides the loading
                               // indicator.
                               try {
                                   onStopEtollRequest(resultList.get(0).toETollTransactionReportList());
                               }
                               catch (Exception e){
                                   Timber.e(e);
                                   onStopEtollRequest(null);
                               }
                            });
                }
                else {
                    // The dialog is built on the application's current activity; when there is
                    // none, no message is shown.
                    BaseActivity activity = TrackerApplication.getActivity();
                    if (activity != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("Total selected time cannot be greater than 30 days");
                        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());
                        AlertDialog alertDialog = builder.show();
                        TextView messageText = alertDialog.findViewById(android.R.id.message);
                        messageText.setGravity(Gravity.CENTER);

                    }
                }
                break;
            case R.id.e_toll_end_date:
                // populateEditText is assigned right after showing, and the dialog reports back
                // only after the user picks a date.
                datePickerDialog.setTitle("Select End Date");
                datePickerDialog.show(getActivity().getFragmentManager(), TAG);
                populateEditText = edt_endDate;
                break;
            case R.id.e_toll_start_date:
                datePickerDialog.setTitle("Select Start Date");
                datePickerDialog.show(getActivity().getFragmentManager(), TAG);
                populateEditText = edt_startDate;
                break;
        }

    }


    /**
     * Total selected time cannot be greater than 30 days.
     */
    private boolean isvalidRange(Date startDate, Date endDate) {
            // Absolute whole days, truncated. With the fixed times, an end day 30 days after the
            // start gives 30 days 23:59, which counts as 30 and is accepted. An end day 31 days
            // after gives 31 and is rejected. Reversed dates are measured the same way.
            long diff = startDate.getTime() - endDate.getTime();
            long differenceInDays = Math.abs(
                    TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS));
            return differenceInDays <= 30;

    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int date) {
        // DatePicker months are zero-based, so one is added before the text is built.
        populateSetText(populateEditText, year, month + 1, date);
    }

    /**
     * When user clicks on a date_picker and selects a time
     * the date is populated and displayed to user.
     *
     * @param year  user selected year
     * @param month user selected month
     * @param date  user selected day in month.
     */
    private void populateSetText(EditText editText, int year, int month, int date) {
        // Builds an unpadded year-month-day text, parses it with DateUtil.getDate and formats it
        // back with DateUtil.format for display.
        editText.setText(DateUtil.format(DateUtil.getDate(year + "-" + month + "-" + date, false)));


        // Skipped during a rebuild after rotation, so the defaults written by createView don't
        // overwrite the remembered dates.
        if (!hasConfigurationChanged) {
            // Compares view ids, so only the two date fields update a stored value.
            if (editText.getId() == edt_startDate.getId()) {
                startDate = edt_startDate.getText().toString();
            }
            if (editText.getId() == edt_endDate.getId()) {
                endDate = edt_endDate.getText().toString();
            }
        }
    }


    private void onStartEtollRequest() {
        showLoadingIndicator();
    }


    private void onStopEtollRequest(List<ETollTransactionReportList> results) {
        if (isSplitLayout) {
            setActionBarForTabletLayout();
        }
        hideLoadingIndicator();
        // With null results only the action bar and loading indicator are updated.
        if (results != null) {
            if (rightLayout != null) {
                rightLayout.setVisibility(View.VISIBLE);
            }

            // results obtained.
            // build bundle to pass into fragment.
            bundle = new Bundle();
            // The view model goes into the bundle field, which openNewFragmentWithTitle hands to a
            // results fragment that is not yet added.
            ETollResultViewModel etollResultViewModel = ETollResultFactory.getETollResultViewModel(results);
            bundle.putParcelable(VIEW_MODEL_KEY, etollResultViewModel);

            // Tablets update the in-place result view; phones open ETollResultFragment.
            if (isSplitLayout) {
                if (eTollResultView != null) {
                    eTollResultView.setResults(etollResultViewModel);
                } else {
                    if (eTollResultRightFragment != null) {
                        eTollResultRightFragment.setResults(etollResultViewModel);
                    }
                }

            } else {
                // its a vertical split phone.
                final ETollResultFragment fragment =
                        (ETollResultFragment) openNewFragmentWithTitle(ETollResultFragment.class,
                                E_ToLL_RESULTS_SCREEN_HEADING);
            }
        }
    }

    /**
     * Finds the fragment tagged with the class name and reuses it if it already exists or creates
     * a new one if it does not exist.
     * When the fragment is not yet added, the bundle is passed to it so that it may use it accordingly.
     */
    @Override
    public Fragment openNewFragmentWithTitle(Class<? extends Fragment> fragmentClass, String title) {

        // do some reflection to create the fragment
        if (fragmentClass == null) {
            throw new RuntimeException("Cannot start a new fragment without a class type");
        }
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        final FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Fragments are tagged with their class name, so an existing one is reused instead of
        // created.
        Fragment frag = fragmentManager.findFragmentByTag(fragmentClass.getName());

        if (frag == null) {
            try {
                // Needs a public no-argument constructor; any failure is passed to
                // handleException.
                frag = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
                TrackerApplication.handleException(e);
            }
        }

        // update the nav icon's and title image.
        if (frag instanceof BackHandledFragmentInterface) {
            final BackHandledFragmentInterface backHandledFragment = ((BackHandledFragmentInterface) frag);
            NavigationDrawerFragment.setupActionBarWithBackButtonAndText(getActivity(), backHandledFragment, title);
            // Passes on the current vehicle and vehicle list so the new screen shows the same
            // selection.
            if (frag instanceof BackHandledFragment) {
                ((BackHandledFragment) backHandledFragment).setSelectedVehicle(getSelectedVehicle());
                ((BackHandledFragment) backHandledFragment).setArrayOfVehicles(getArrayOfVehicles());
            }
        } else {
            NavigationDrawerFragment.setupActionBarWithBackButtonAndText(getActivity(), null, title);
        }

        // Arguments are attached only to a fragment not yet added; a reused, added fragment keeps
        // its earlier ones.
        if (!frag.isAdded()) {
            frag.setArguments(bundle);
        }

        // now show the new fragment
        final boolean hasExistingFragment = false;
        NavigationDrawerFragment.showNewScreen(frag, activity, hasExistingFragment);

        // return the fragment.
        return frag;
    }

    /**
     * Trace: 1 gives 4, 3 gives 1, 4 gives 3, and any other value, such as 2, is returned
     * unchanged.
     */
    private int maptoClass(int i) {
        switch (i){
            case 1:{
                return 4;
            }
            case 3:{
                return 1;
            }
            case 4:{
                return 3;
            }
            default:{
                return i;
            }
        }
    }
}
