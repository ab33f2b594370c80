/*
 * Shows the About screen: a header and a description rendered from HTML held in dynamic content
 * from AboutViewModel. onCreateView binds the views, shows the spinner and calls checkHasData.
 * That method subscribes to the view model's about data and starts a fetch only when none is
 * stored. Each non-null value the observer receives replaces mDynamicContent and redraws the
 * screen through populateScreen, which also hides the spinner.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.TrackerApplication;
import za.co.jalravia.consumer.api.helpers.AnalyticsEventLoggerUtility;
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent;
import za.co.jalravia.consumer.ui.viewModels.AboutViewModel;

public class AboutFragment extends BackHandledFragment {

    private View mRootView;
    private TextView aboutTextView;
    private TextView aboutHeaderTextView;
    private ProgressBar spinner;
    private View yellowHorizontalLine;
    private AboutViewModel mAboutViewModel;
    private DynamicContent mDynamicContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment takes part in the options menu, so the framework calls
        // onCreateOptionsMenu for it.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_about, container, false);
        // Scoped to this fragment, so the same view model comes back while the fragment lives,
        // even when its view is recreated.
        mAboutViewModel = new ViewModelProvider(this).get(AboutViewModel.class);
        aboutTextView = mRootView.findViewById(R.id.about_text);
        aboutHeaderTextView = mRootView.findViewById(R.id.about_header_text);
        spinner = mRootView.findViewById(R.id.progressBar1);
        yellowHorizontalLine = mRootView.findViewById(R.id.horizontal_yellow_line);

        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setIndeterminate(true);

        spinner.setVisibility(View.VISIBLE);
        // Must run after the views and view model above are set, since it shows the spinner and
        // observes the view model.
        checkHasData();

        NavigationDrawerFragment.setupActionBarWithBackButtonAndText(getActivity(), this, "About Us");

        AnalyticsEventLoggerUtility analyticsEventLoggerUtility = new AnalyticsEventLoggerUtility(TrackerApplication.INSTANCE);
        analyticsEventLoggerUtility.logPageVisited("About Us", "Android Traffic", 1L, "About Us", "Page Opened~", "Visited");
        return mRootView;
    }

    private void checkHasData() {
        spinner.setVisibility(View.VISIBLE);
        // Both branches attach the observer; only when no about data is stored is a fetch of all
        // dynamic content also started.
        if (mAboutViewModel.hasDynamicAboutInfo()) {
            observeDynamicAboutInfo();
        } else {
            observeDynamicAboutInfo();
            mAboutViewModel.fetchAllDynamicContent();
        }
    }

    private void observeDynamicAboutInfo() {
        // Bound to the view lifecycle, so the subscription ends with the view and each new view
        // subscribes again. Null values are ignored and leave the spinner showing.
        mAboutViewModel.getDynamicAboutInfo().observe(getViewLifecycleOwner(), dynamicContent -> {
            if (dynamicContent != null) {
                mDynamicContent = dynamicContent;
                populateScreen();
            }
        });
    }

    private void populateScreen() {
        if (mDynamicContent != null) {
            spinner.setVisibility(View.GONE);
            String header = mDynamicContent.getHeader();

            // An empty header hides both the header text and the yellow line under it, so no
            // divider shows without a title.
            if (!header.isEmpty()) {
                aboutHeaderTextView.setVisibility(View.VISIBLE);
                yellowHorizontalLine.setVisibility(View.VISIBLE);
                aboutHeaderTextView.setText(Html.fromHtml(header));
            } else {
                yellowHorizontalLine.setVisibility(View.GONE);
                aboutHeaderTextView.setVisibility(View.GONE);
            }

            // The description is set whether or not a header exists, rendered from its HTML
            // markup.
            aboutTextView.setText(Html.fromHtml(mDynamicContent.getDescription()));
        }
    }
}
