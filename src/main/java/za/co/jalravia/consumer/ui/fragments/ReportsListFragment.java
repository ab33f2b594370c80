/*
 * Shows the reports available for the selected vehicle as a list, and opens the chosen report's
 * summary either in a right-hand pane on tablets or as a separate fragment on phones. A view model
 * supplies the reports through a live data observer. The observer filters them for the vehicle and
 * rebuilds the list adapter. Clicking a row records the choice in the view model and in static
 * fields of VariableManager, then hands the report to the summary. The split panes, the action bar
 * variant and back handling all depend on whether the device is a phone and on its orientation.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.api.v1.tracking.my.reports.models.Report;
import za.co.jalravia.consumer.domains.Vehicle;
import za.co.jalravia.consumer.ui.adapters.ReportsListAdapter;
import za.co.jalravia.consumer.ui.viewModels.ReportSummaryListViewmodel;
import za.co.jalravia.consumer.ui.viewModels.factory.ReportSummaryListViewmodelFactory;
import za.co.jalravia.consumer.utils.Injector;
import za.co.jalravia.consumer.utils.VariableManager;

public class ReportsListFragment extends BackHandledFragment {

    private View mRootView;
    private TextView mReportSummaryHeading;
    private ListView mListView;
    private ReportSummaryListViewmodel viewmodel;
    private ReportsListAdapter reportAdapter;
    private ReportSummaryView reportSummaryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title fields are inherited from the base fragment: "Reports" on the left, an empty
        // right title, and the split tablet action bar layout.
        title_left = getString(R.string.reports);
        title_right = "";
        title_layout = R.layout.actionbar_split_tablet;
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mRootView = inflater.inflate(R.layout.reports_list_fragment, container, false);
        mReportSummaryHeading = mRootView.findViewById(R.id.report_summary_for);
        // With an alias the heading joins both values, so alias "Bakkie" and registration "ABC123"
        // give "Bakkie: ABC123"; a null or empty alias shows the registration alone.
        if (getSelectedVehicle().alias!=null && !getSelectedVehicle().alias.isEmpty()) {
            mReportSummaryHeading.setText(getSelectedVehicle().alias + ": " + getSelectedVehicle().registrationNumber);
        }else {
            mReportSummaryHeading.setText(getSelectedVehicle().registrationNumber);
        }
        ReportSummaryListViewmodelFactory factory = Injector.INSTANCE.getReportSummaryListViewModelFactory(requireContext().getApplicationContext());
        // The view model is scoped to this fragment and must exist before createSplitView, which
        // passes it to the summary view.
        viewmodel = new ViewModelProvider(this, factory).get(ReportSummaryListViewmodel.class);
        mListView = mRootView.findViewById(R.id.report_list);

        // Clears any report id left in the shared static state by an earlier visit.
        VariableManager.ReportID = null;
        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(getActivity(), this, getString(R.string.reports));

        // Clicks can only arrive once the observer has set an adapter, so reportAdapter is not
        // read before loadArrayOfReportsNew has run.
        mListView.setOnItemClickListener((parent, v, position, id) -> {
            // Marking the row as selected and notifying redraws the list so the clicked row is
            // highlighted.
            reportAdapter.selectItem = position;
            reportAdapter.notifyDataSetChanged();
            Report report = reportAdapter.getItem(position);

            viewmodel.setSelectedReport(report.getName());
            // Publishes the current list and the chosen name through static fields so other
            // screens can read them.
            VariableManager.reportsArray =  reportAdapter.getAllItems();
            VariableManager.ReportName = report.getName();

            editReportToSend(report);
        });
        // Observing with the view lifecycle owner stops updates once this fragment's view is
        // destroyed, so mListView is never touched after that.
        viewmodel.getReports().observe(getViewLifecycleOwner(), this::loadArrayOfReportsNew);

        createSplitView();

        return mRootView;
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    private void editReportToSend(Report report) {
        // On tablets the summary is shown in the right pane of this fragment instead of opening a
        // new screen.
        if (!isPhone()) {
            removeTextCenter();
            // In portrait only one pane fits, so the list is hidden in favour of the summary and
            // its action bar half.
            if (!isPhone() && isPortrait()) {
                showRightViewOnly();
                showActionBarRightSplitMenuOnly();
            }
            animateShowActionBarRightSplit();
            setActionBarRightTitle(reportAdapter.getSelectItemText());

            reportSummaryView.getView().setVisibility(View.VISIBLE);
            reportSummaryView.setReport(report, viewmodel);
            // The tablet action bar's done button becomes a SEND button that asks the summary view
            // to send the report.
            Button doneButton_Tablet = (Button)getDoneButton_Tablet();
            if (doneButton_Tablet!=null) {
                doneButton_Tablet.setVisibility(View.VISIBLE);
                doneButton_Tablet.setText("SEND");
                doneButton_Tablet.setOnClickListener(v -> {
                    reportSummaryView.sendReport();
                });
            }

        } else {
            // On phones the summary opens as its own fragment, titled with the selected row's text
            // and given the same vehicle and report.
            ReportSummaryFragment newFragment = (ReportSummaryFragment) openNewFragmentWithTitle(ReportSummaryFragment.class, reportAdapter.getSelectItemText());
            newFragment.setSelectedVehicle(getSelectedVehicle());
            newFragment.setReport(report);
        }
    }

    private void createSplitView() {
        splitLeftFrame = (FrameLayout) mRootView.findViewById(R.id.split_left_frame);
        splitRightFrame = (FrameLayout) mRootView.findViewById(R.id.split_right_frame);
        splitLine = mRootView.findViewById(R.id.split_line);

        // The right frame exists only in the split layout, so the summary view and the "Select a
        // report." placeholder are created only there.
        if(splitRightFrame != null){
            reportSummaryView = new ReportSummaryView(getActivity(), this, getSelectedVehicle(), getAliasAndRegistrationNumber(), viewmodel);
            // On first creation the summary starts hidden until a report is picked; after a
            // configuration change it keeps its visible state.
            if (!hasConfigurationChanged) {
                reportSummaryView.getView().setVisibility(View.INVISIBLE);
            }
            splitRightFrame.addView(reportSummaryView.getView());
            addTextCenter("Select a report.");
        }
        hideKeyboard();
        // Must follow creation of the summary view, since setActionBar chooses its variant from
        // whether that view is visible.
        setActionBar();
        adjustSplitViewForLargeTablet();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Records the change so that a later createSplitView does not hide the summary again.
        hasConfigurationChanged = true;
        adjustSplitViewForLargeTablet();
    }

    private boolean adjustSplitViewForLargeTablet() {
        // Returns false and changes nothing on phones or when the split views are absent;
        // otherwise returns true.
        if (isPhone() || splitRightFrame == null || splitLine == null) {
            return false;
        }

        // Landscape shows the list, the divider and the summary side by side; portrait keeps only
        // the list pane.
        if(isLandscape()){
            splitLeftFrame.setVisibility(View.VISIBLE );
            splitRightFrame.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            showActionBarSplitMenu();
        }else{
            splitLeftFrame.setVisibility(View.VISIBLE);
            splitRightFrame.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
            showActionBarLeftSplitMenuOnly();
        }

        return true;
    }


    private void setupActionBarForPhoneLayout(){
        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(getActivity(), this, getString(R.string.reports));
    }

    private boolean isRightLayoutVisible() {
        return reportSummaryView != null && reportSummaryView.getView().getVisibility() == View.VISIBLE;
    }

    private void setActionBar() {
        if (!isPhone()) {
            // Picks the tablet action bar that matches whether a summary is already shown on the
            // right.
            if(isRightLayoutVisible()){
                setActionBarForTabletLayout();
            }else{
                setActionBarForTabletLayoutEmptyRightView();
            }

            View v = ((AppCompatActivity) getActivity()).getSupportActionBar().getCustomView();
            // Hides the add and delete buttons of the custom action bar view, since this screen
            // offers neither action.
            if (v != null) {
                View addVehicle = v.findViewById(R.id.add_item);
                addVehicle.setVisibility(View.GONE);
                View deleteVehicle = v.findViewById(R.id.delete_item);
                deleteVehicle.setVisibility(View.GONE);
            }
        } else {
            setupActionBarForPhoneLayout();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuItemsForProfile();

        // Marks Reports as the current entry in the navigation drawer.
        NavigationDrawerFragment.Companion.setSelectedRadio(getString(R.string.reports));
    }

    private void loadArrayOfReportsNew(List<Report> reportList) {
        // A null list from the view model is ignored and leaves the current adapter in place.
        if(reportList == null) return;
        Vehicle selectedVehicle = getSelectedVehicle();
        List<Report> filteredReports = new ArrayList<>();
        for (Report report : reportList){
            // Keeps only reports enabled for this vehicle, whose id is narrowed to int; for
            // example, five reports with two disabled leave three rows.
            if (report.isEnabled(getActivity(), (int) selectedVehicle.id)){
                filteredReports.add(report);
            }
        }
        // The adapter needs a context, so it is built only while attached to an activity. A new
        // adapter starts with no row selected.
        if (getActivity() != null) {
            reportAdapter = new ReportsListAdapter(getActivity(), 0, filteredReports.toArray(new Report[0]));
            mListView.setAdapter(reportAdapter);
            VariableManager.reportsArray = reportAdapter.getAllItems();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.global, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if (item.getItemId() == R.id.action_drawer) {
            // Opens the navigation drawer; the result still comes from the base class.
            onOptionsItemSelected_mDrawerLayout();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Tells whether a report summary is currently shown in the right pane.
     * @return true if is EDITING
     */
    public boolean isEditing() {
        // Returns false when either the right frame or the summary view is null; otherwise both
        // must be visible.
        if (splitRightFrame != null && reportSummaryView != null)
        if (splitRightFrame.getVisibility() == View.VISIBLE && reportSummaryView.getView().getVisibility() == View.VISIBLE)
            return true;
        return false;
    }

    private void back(BackHandledView view) {
        // In portrait on tablets the left half of the action bar is restored once the summary
        // closes.
        if (!isPhone() && isPortrait())
            showActionBarLeftSplitMenuOnly();
        hideDoneButton_Tablet();

        // Null is allowed, in which case only the action bar and done button are reset.
        if (view != null)
            view.hideViewWithAnimation();
    }

    @Override
    public boolean canGoBack() {
        // This condition is true only on tablets in portrait. There, an open summary is closed
        // first, and false is returned to consume the back press.
        if (!isPhone() && (isPhone() || !isLandscape()))
            if (isEditing()){
                back(reportSummaryView);
                return false;
            }
        // Phones, landscape tablets and portrait tablets with no summary open all reach this line
        // and let the back press go through.
        return true;
    }
}
