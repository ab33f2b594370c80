/*
 * Shows a summary screen for one report: the selected vehicle, the report name, a date range and
 * the user's email, and sends the report request. onCreate sets a default range ending now;
 * onCreateView binds the views, the date pickers and the email observer. onPrepareOptionsMenu adds
 * a Send item, and onOptionsItemSelected checks the range and the email before calling
 * requestPostReport. requestPostReport writes the screen's values into the Report given by
 * setReport, turns its parameters into a request, and posts it through the viewmodel. setReport
 * must have been called before Send, because requestPostReport dereferences mReport without a
 * check.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.api.v1.tracking.my.reportRequests.models.ReportRequest;
import za.co.jalravia.consumer.api.v1.tracking.my.reportRequests.models.ReportRequestParameter;
import za.co.jalravia.consumer.api.v1.tracking.my.reports.models.Report;
import za.co.jalravia.consumer.ui.CalendarTools;
import za.co.jalravia.consumer.ui.viewModels.ReportSummaryViewmodel;
import za.co.jalravia.consumer.ui.viewModels.factory.ReportSummaryViewmodelFactory;
import za.co.jalravia.consumer.utils.DateUtil;
import za.co.jalravia.consumer.utils.Injector;
import za.co.jalravia.consumer.utils.StandardErrorAlertDialog;
import za.co.jalravia.consumer.utils.ValidationUtils;
import za.co.jalravia.consumer.utils.VariableManager;

public class ReportSummaryFragment extends BackHandledFragment {

    private View mRootView;
    private TextView mReportSummaryHeading;
    private TextView mReportType;
    private TextView mEmailAddress;
    private Button mDateBeginButton;
    private Button mDateEndButton;
    private LinearLayout mEmailLayout;

    /**
     * Fallback start date, shown and used whenever filterStartDate equals the epoch (new Date(0)).
     */
    private Date startDate;
    private Date endDate = new Date();
    /**
     * The user's chosen range, replaced by the date picker callbacks and read when the report is
     * sent.
     */
    private Date filterStartDate;
    private Date filterEndDate;

    private Report mReport;
    private ReportSummaryViewmodel viewmodel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // filterEndDate holds the same Date object as endDate, and filterStartDate is the value
        // DateUtil.addDay gives for minus one day from that moment.
        this.filterEndDate = endDate;
        this.filterStartDate = DateUtil.addDay(filterEndDate, -1);
        setHasOptionsMenu(true);
        // The buttons do not exist yet, so setDateFilterText does nothing here; onCreateView shows
        // these dates later.
        setStartDate(DateUtil.addDay(endDate, -1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.report_summary_fragment, container, false);

        mReportType = mRootView.findViewById(R.id.report_type_detail);
        mEmailAddress = mRootView.findViewById(R.id.email_address_detail);
        mReportSummaryHeading = mRootView.findViewById(R.id.report_summary_for);

        mDateBeginButton = mRootView.findViewById(R.id.report_date_begin);
        mDateEndButton = mRootView.findViewById(R.id.report_date_end);
        mEmailLayout = mRootView.findViewById(R.id.email_section);

        mDateBeginButton.setOnClickListener(view -> {
            Calendar calendar = Calendar.getInstance();

            // A start date equal to the epoch falls back to startDate; otherwise the picker opens
            // on the chosen start.
            Date date = filterStartDate.equals(new Date(0)) ? startDate : filterStartDate;

            calendar.setTime(date);
            // Calendar.getInstance() keeps the current time of day, and set(year, month, day) only
            // replaces the date, so the picked date carries the clock time at which it was picked.
            // The month goes straight to Calendar.set, which counts from zero.
            CalendarTools.showDatePicker(calendar, (year, monthOfYear, dayOfMonth, milliseconds) -> {
                Calendar dateCal = Calendar.getInstance();
                dateCal.set(year, monthOfYear, dayOfMonth);
                filterStartDate = dateCal.getTime();
                setDateFilterText();
            }, getActivity().getString(R.string.select_start_date), 234, null, Calendar.getInstance().getTimeInMillis(), null);
        });

        mDateEndButton.setOnClickListener(view -> {
            Calendar calendar = Calendar.getInstance();

            // The end picker also opens on the start date, not on filterEndDate, and it receives
            // the start time as it was when the button was tapped.
            Date date = filterStartDate.equals(new Date(0)) ? startDate : filterStartDate;

            calendar.setTime(date);
            CalendarTools.showDatePicker(calendar, (year, monthOfYear, dayOfMonth, milliseconds) -> {
                Calendar dateCal = Calendar.getInstance();
                dateCal.set(year, monthOfYear, dayOfMonth);
                filterEndDate = dateCal.getTime();
                setDateFilterText();
            }, getActivity().getString(R.string.select_end_date), 236, filterStartDate.getTime(), null, null);

        });

        mEmailLayout.setOnClickListener(view -> {
            // The range is checked before opening settings. Sending the report checks it again.
            if(filterStartDate.after(filterEndDate)) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.invalid_date_range), Toast.LENGTH_LONG).show();
            } else {
                // An existing SettingsFragment, found by its class-name tag, is reused; a new one
                // is created only when none is found.
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName());
                NavigationDrawerFragment.showNewScreen((fragment == null)?new SettingsFragment():fragment, getActivity(), false);
            }
         });

        ReportSummaryViewmodelFactory getReportsViewmodelFactory = Injector.INSTANCE.getReportSummaryViewmodelFactory(requireContext().getApplicationContext());
        // The viewmodel is scoped to this fragment, so a recreated view gets the same instance.
        viewmodel = new ViewModelProvider(this, getReportsViewmodelFactory).get(ReportSummaryViewmodel.class);
        mReportSummaryHeading.setText(getSelectedVehicle().alias + ": " + getSelectedVehicle().registrationNumber);
        mReportType.setText(VariableManager.ReportName);
        // The email arrives asynchronously, and the observer is removed when the view is
        // destroyed. Sending reads the address from this TextView, so it uses whatever text the
        // view holds at that moment.
        viewmodel.getUserEmail().observe(getViewLifecycleOwner(), string -> mEmailAddress.setText(string));

        // This is the first call made while the buttons exist, so the default range becomes
        // visible here.
        setDateFilterText();

        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity() != null) {
            String topMenuText = getString(R.string.report_summary);
            // If setReport ran before the fragment resumed, the report's name replaces the generic
            // title.
            if(mReport != null) {
                topMenuText = mReport.getName();
            }
            NavigationDrawerFragment.setupActionBarWithBackButtonAndText(getActivity(), this, topMenuText);
        }
    }

    public void setReport(Report report) {
        mReport = report;
    }

    private void setStartDate(Date startDate) {
        this.startDate = startDate;
        setDateFilterText();
    }

    private void setDateFilterText() {
        // This guard is needed because onCreate calls in before the view is inflated. Only the
        // begin button is tested, since both buttons are assigned together.
        if(mDateBeginButton!=null) {
            mDateBeginButton.setText(
                    DateUtil.format(
                            filterStartDate.equals(new Date(0)) ? startDate : filterStartDate,
                            false
                    )
            );
            mDateEndButton.setText(
                    DateUtil.format(filterEndDate, false));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Send item added in onPrepareOptionsMenu triggers a send.
        if(item.getItemId() != 1000) {
            return super.onOptionsItemSelected(item);
        }
        // The checks run in order: range first, then the email format. Only when both pass is the
        // request built. The keyboard is hidden in every outcome.
        if(filterStartDate.after(filterEndDate)) {
            Toast.makeText(getActivity(), getActivity().getString(R.string.invalid_date_range), Toast.LENGTH_LONG).show();
        } else if(ValidationUtils.validEmailAddress(mEmailAddress.getText().toString())) {
            requestPostReport();
        } else {
            StandardErrorAlertDialog.INSTANCE.standardInvalidErrorDialog(requireContext(), getString(R.string.dialog_heading_invalid_email), getString(R.string.dialog_invalid_email));
        }
        hideKeyboard();
        return super.onOptionsItemSelected(item);
    }

    private void requestPostReport() {
        // A parameter is written only if the report declares it, and every value is stored as a
        // string.
        if(mReport.containsParameterValue("StartDate")) {
            mReport.setParameterValue("StartDate", DateUtil.formatLocal(filterStartDate));
        }
        if(mReport.containsParameterValue("EndDate")) {
            mReport.setParameterValue("EndDate", DateUtil.formatLocal(filterEndDate));
        }
        if(mReport.containsParameterValue("VehicleRegistration")) {
            mReport.setParameterValue("VehicleRegistration", getSelectedVehicle().registrationNumber);
        }
        if(mReport.containsParameterValue("VehicleID")) {
            mReport.setParameterValue("VehicleID", Long.toString(getSelectedVehicle().id));
        }
        if(mReport.containsParameterValue("LocalTime")) {
            mReport.setParameterValue("LocalTime", "120");
        }
        // Set LoginId to 0
        if(mReport.containsParameterValue("LoginID")) {
            mReport.setParameterValue("LoginID", "0");
        }
        mReport.containsParameterValue("Detail");
        if(mReport.containsParameterValue("TripLogCheck")) {
            // The value is picked from the report name's prefix. For example, "Detailed trips"
            // gives "Detail", "Summary by day" gives "Summary", and any other name leaves the
            // value empty.
            String tripLogCheckValue = "";

            if(!mReport.getName().startsWith("Detail")) {
                if(mReport.getName().startsWith("Summary")) {
                    tripLogCheckValue = "Summary";
                }
            } else {
                tripLogCheckValue = "Detail";
            }

            mReport.setParameterValue("TripLogCheck", tripLogCheckValue);
        }
        if(mReport.containsParameterValue("Status")) {
            mReport.setParameterValue("Status", "ALL");
        }

        // The mapping runs after all the setters, so the request carries the values written above.
        // A null result is only logged and nothing is sent.
        List<ReportRequestParameter> params = mReport.mapReportParamatersToRequestParamaters();

        if (params==null){
            Timber.e(getActivity().getString(R.string.params_is_null));
            return;
        }
        // Drop IsPrivateTrip parameters from the request
        Iterator<ReportRequestParameter> iterator = params.iterator();
        while (iterator.hasNext()) {
            // Removing through the iterator avoids a ConcurrentModificationException. The match is
            // a substring test on each parameter's second component, and a null there throws from
            // requireNonNull.
            if(Objects.requireNonNull(iterator.next().component2()).contains("IsPrivateTrip")) {
                iterator.remove();
            }
        }

        ReportRequest reportRequest = ReportRequest.Companion.create(mReport.getId(), mEmailAddress.getText().toString(),params);

        // Each send adds a new observer tied to the view lifecycle. A toast appears only on
        // success while the fragment is still attached; a failure shows nothing here.
        viewmodel.postReportRequest(reportRequest).observe(getViewLifecycleOwner(), success -> {
            if(success && getActivity() != null) {
                Toast.makeText(getActivity(), getActivity().getString(R.string.report_sent_to) + mEmailAddress.getText().toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The id 1000 is the one onOptionsItemSelected checks for. The item goes in the action bar
        // when there is room.
        MenuItem item = menu.add(Menu.NONE, 1000, Menu.NONE, R.string.send);
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM);

        super.onPrepareOptionsMenu(menu);
    }
}
