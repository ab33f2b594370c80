/*
 * Shows the same report summary as a view that lives inside ReportsListFragment rather than as its
 * own fragment, and sends the report request. The constructor stores the list fragment and the
 * viewmodel, turns off the list fragment's options menu, and runs onCreate. onCreate binds the
 * heading, report name and email, then sets the default date range. setReport later supplies the
 * Report and viewmodel, rebinds, and slides the view in. sendReport validates the input and calls
 * requestPostReport, which fills the report parameters and posts the request. Observers use the
 * list fragment's view lifecycle, because this class has none of its own.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import za.co.jalravia.consumer.domains.Vehicle;
import za.co.jalravia.consumer.ui.CalendarTools;
import za.co.jalravia.consumer.ui.viewModels.ReportSummaryListViewmodel;
import za.co.jalravia.consumer.utils.DateUtil;
import za.co.jalravia.consumer.utils.VariableManager;

public class ReportSummaryView extends BackHandledView {

    private View mRootView;
    private TextView mReportSummaryHeading;
    private TextView mReportType;
    private TextView mEmailAddress;

    private Button mDateBeginButton;
    private Button mDateEndButton;
    private LinearLayout mEmailLayout;

    private Date startDate;
    private Date endDate = new Date();

    private Date filterStartDate;
    private Date filterEndDate;

    private Report mReport;
    private ReportSummaryListViewmodel viewModel;
    /**
     * The host fragment; it provides the lifecycle owner for observers and the keyboard hiding.
     */
    ReportsListFragment reportsListFragment;

    public ReportSummaryView(FragmentActivity activity, ReportsListFragment reportsListFragment, Vehicle selectedVehicle, String topText, ReportSummaryListViewmodel viewModel) {
        super(activity, selectedVehicle, topText);
        this.reportsListFragment = reportsListFragment;
        this.viewModel = viewModel;
        reportsListFragment.setHasOptionsMenu(false);

        // bind reads the views assigned in createView, so they must already exist when the
        // constructor reaches this call.
        onCreate();
    }

    @Override
    public void hideViewWithAnimation() {
        // Passes the host fragment and the heading text to the base class's animated hide.
        super.hideViewWithAnimation(reportsListFragment,"Select a report");
    }

    void onCreate(){
        // bind runs before the filter dates are set, so its setDateFilterText call is skipped by
        // the null check; setStartDate then fills the buttons.
        bind();
        this.filterEndDate = endDate;
        this.filterStartDate = DateUtil.addDay(filterEndDate, -1);
        setStartDate(DateUtil.addDay(endDate, -1));
    }

    @Override
    public View createView(LayoutInflater inflater) {
        mRootView = inflater.inflate(R.layout.report_summary_fragment, null, false);

        mReportType = mRootView.findViewById(R.id.report_type_detail);
        mEmailAddress = mRootView.findViewById(R.id.email_address_detail);
        mReportSummaryHeading = mRootView.findViewById(R.id.report_summary_for);

        mDateBeginButton = mRootView.findViewById(R.id.report_date_begin);
        mDateEndButton = mRootView.findViewById(R.id.report_date_end);
        mEmailLayout = mRootView.findViewById(R.id.email_section);

        mDateBeginButton.setOnClickListener(view -> {
            Calendar calendar = Calendar.getInstance();

            Date date = filterStartDate.equals(new Date(0)) ? startDate : filterStartDate;

            calendar.setTime(date);
            // The picked day keeps the current time of day, because Calendar.set(year, month, day)
            // leaves the hour, minute and second unchanged.
            CalendarTools.showDatePicker(calendar, (year, monthOfYear, dayOfMonth, milliseconds) -> {
                Calendar dateCal = Calendar.getInstance();
                dateCal.set(year, monthOfYear, dayOfMonth);
                filterStartDate = dateCal.getTime();
                setDateFilterText();
            }, "Select Start Date", 738, null, null, null);
        });

        mDateEndButton.setOnClickListener(view -> {
            Calendar calendar = Calendar.getInstance();

            // As with the start button, the end picker opens on the start date, or on startDate
            // when the start is the epoch.
            Date date = filterStartDate.equals(new Date(0)) ? startDate : filterStartDate;

            calendar.setTime(date);
            CalendarTools.showDatePicker(calendar, (year, monthOfYear, dayOfMonth, milliseconds) -> {
                Calendar dateCal = Calendar.getInstance();
                dateCal.set(year, monthOfYear, dayOfMonth);
                filterEndDate = dateCal.getTime();
                setDateFilterText();
            }, "Select End Date", 738, null, null, null);

        });
        mEmailLayout.setOnClickListener(view -> {
            // The order of the range is checked here and again in sendReport.
            if(filterStartDate.after(filterEndDate)) {
                Toast.makeText(getActivity(), "Invalid date range!", Toast.LENGTH_LONG).show();
            } else {
                // Reuses a SettingsFragment already registered under its class-name tag, or
                // creates a new one.
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName());
                NavigationDrawerFragment.showNewScreen((fragment == null)?new SettingsFragment():fragment, getActivity(), false);
            }

        });

        return mRootView;
    }


    private void bind() {
        mReportSummaryHeading.setText(getSelectedVehicle().alias + ": " + getSelectedVehicle().registrationNumber);
        mReportType.setText(VariableManager.ReportName);
        // This observer is tied to the host fragment's view lifecycle. Each call to bind registers
        // another one.
        viewModel.getUserEmail().observe(reportsListFragment.getViewLifecycleOwner(), string -> mEmailAddress.setText(string));
        setDateFilterText();
    }

    public void setReport(Report report, ReportSummaryListViewmodel viewModel) {
        mReport = report;
        this.viewModel = viewModel;
        bind();
        // The slide-in animation plays only when a view has been created.
        if(getView()!=null)
            getView().startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in));
    }


    private void setStartDate(Date startDate) {
        this.startDate = startDate;
        setDateFilterText();
    }

    private void setDateFilterText() {

        // Both filter dates are checked because bind calls this before onCreate assigns them.
        if(mDateBeginButton!=null&& filterStartDate!=null&&filterEndDate!=null) {
            mDateBeginButton.setText(
                    DateUtil.format(
                            filterStartDate.equals(new Date(0)) ? startDate : filterStartDate,
                            false
                    )
            );
            mDateEndButton.setText(
                    DateUtil.format(
                            filterEndDate,
                            false
                    )
            );
        }

    }


    public void onOptionsItemSelected(MenuItem item) {
        // The item is not inspected, so any item forwarded here sends the report.
        sendReport();
    }


    public void sendReport() {

        // Only an empty address is rejected here; its format is not checked. The empty check comes
        // before the range check, and the request is built only while an activity is attached. The
        // keyboard is hidden in every outcome.
        if (mEmailAddress.getText().toString().equals("")){
            Toast.makeText(getActivity(), "Please set a valid email address in settings...",  Toast.LENGTH_LONG).show();
        } else if (filterStartDate.after(filterEndDate)) {
            Toast.makeText(getActivity(), "Invalid date range!", Toast.LENGTH_LONG).show();
        } else {
            if(getActivity()!=null) {
                requestPostReport();
            }
        }
        reportsListFragment.hideKeyboard();
    }

    private void requestPostReport() {
        // Set default values for request params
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
        // The prefix of the report name decides the value: names starting "Detail" give "Detail",
        // names starting "Summary" give "Summary", and all others give an empty string.
        if(mReport.containsParameterValue("TripLogCheck")) {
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
        // The conversion runs after the setters above, so the request carries the updated values.
        // A null result is only logged and nothing is sent.
        List<ReportRequestParameter> params = mReport.mapReportParamatersToRequestParamaters();

        if (params==null){
            Timber.e("params is null");
            return;
        }
        // Drop IsPrivateTrip parameters from the request
        Iterator<ReportRequestParameter> iterator = params.iterator();
        while (iterator.hasNext()) {
            // Parameters are removed through the iterator so the loop can delete while it walks
            // the list. Any second component containing the text is dropped, and a null one
            // throws.
            if(Objects.requireNonNull(iterator.next().component2()).contains("IsPrivateTrip")){
                iterator.remove();
            }
        }

        ReportRequest reportRequest = ReportRequest.Companion.create(mReport.getId(), mEmailAddress.getText().toString(), params);

        // Each call adds a new observer on the host fragment's view lifecycle. A toast appears
        // only on success while attached; a failure shows nothing.
        viewModel.postReportRequest(reportRequest).observe(reportsListFragment.getViewLifecycleOwner(), success -> {
            if(success && getActivity() != null) {
                Toast.makeText(getActivity(), "Report sent to " + mEmailAddress.getText().toString(), Toast.LENGTH_LONG).show();
            }
        });

    }

}
