/*
 * Shows the e-toll transactions and the total for a period, using an ETollResultViewModel read
 * from its arguments under ETollCalculatorFragment.VIEW_MODEL_KEY. onCreate also copies the
 * calculator's static dates, vehicle class and e-tag flag so that the calculator can be reopened
 * with them. onCreateView binds the views and calls setResults, which fills the period label from
 * the calculator's date fields, the total and the transaction list. When a large screen turns to
 * landscape, it goes back twice and reopens the calculator with the copied values.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import timber.log.Timber;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.model.view.ETollResultViewModel;
import za.co.jalravia.consumer.ui.adapters.ETollTransactionsAdapter;

public class ETollResultFragment extends BackHandledFragment {


    private ListView ETollResults;
    private TextView total_bill_for_period, etoll_total_cost;

    private ETollResultViewModel eTollResultViewModel;
    private String startDate;
    private String endDate;
    private int vehicleClass;
    private boolean hasEtag;
    private View etollresultview;

    public ETollResultFragment (){ super(); }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the view model stays null, and setResults then leaves the total and
        // the list empty.
        if(getArguments() != null) eTollResultViewModel = getArguments().getParcelable(ETollCalculatorFragment.VIEW_MODEL_KEY);
        // Copied once here, so later changes in the calculator do not reach
        // restoreEtollCalculatorSplitView.
        this.startDate = ETollCalculatorFragment.startDate;
        this.endDate = ETollCalculatorFragment.endDate;
        this.vehicleClass = ETollCalculatorFragment.vehicleClass;
        this.hasEtag = ETollCalculatorFragment.hasETag;
    }


    /**
     * When a large screen is rotated to landscape, the etoll calculator and the etoll results
     * are shown side by side.
     * This method will build the etoll calculator and populate the fields accordingly.
     */
    private void restoreEtollCalculatorSplitView() {
       NavigationDrawerFragment.showNew_EtollCalculatorFragment(getActivity(),startDate,
               endDate,vehicleClass,hasEtag);
    }
     /**
      * Package-private so the calculator can push new results; onCreateView must have bound the
      * views first.
      */
     void setResults( ETollResultViewModel resultViewModel) {
        eTollResultViewModel = resultViewModel;
        // In the split layout the result view plays the scaleout animation each time results are
        // set.
        if(ETollCalculatorFragment.isSplitLayout) {
            Animation scaleout = AnimationUtils.loadAnimation(getActivity(), R.anim.scaleout);
            etollresultview.startAnimation(scaleout);
        }
        // set the total label for the selected period
        if(ETollCalculatorFragment.edt_startDate!= null && ETollCalculatorFragment.edt_endDate != null ) {
            total_bill_for_period.setText(String.format("%s%s%s%s",getString(R.string.total_bill_for_period), ETollCalculatorFragment.edt_startDate.getText(),
                    getString(R.string.concat_to), ETollCalculatorFragment.edt_endDate.getText()));
        }
        // if there is no Result, do nothing
        if(eTollResultViewModel != null) {
            // getString and the adapter's context both need an attached activity.
            if (getActivity() != null) {
                    etoll_total_cost.setText(String.format("%s%s", getString(R.string.zar_currency_symbol),eTollResultViewModel.getTotal()));
                    ETollResults.setAdapter(new ETollTransactionsAdapter(resultViewModel.geteTollResultListItemViewModels(),getActivity().getBaseContext()));
            }
        }
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.e_toll_transation, container, false);
        etollresultview = rootView.findViewById(R.id.e_toll_result_view);
        total_bill_for_period = (TextView) rootView.findViewById(R.id.e_toll_total_cost_label);
        etoll_total_cost= (TextView) rootView.findViewById(R.id.e_toll_total_cost);
        ETollResults = (ListView) rootView.findViewById(R.id.e_toll_results_list);
        if(getSelectedVehicle() != null) {
            TextView aliasText = (TextView) rootView.findViewById(R.id.e_toll_alias_reg);
            aliasText.setText(getAliasAndRegistrationNumber());
        }

        // Fills the views from the argument view model, if there is one.
        setResults(eTollResultViewModel);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            NavigationDrawerFragment.setupActionBarWithBackButtonAndText(getActivity(),this,
                    getString(R.string.e_toll_results));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Only the large size class matches; other sizes, extra-large included, stay on this
            // screen.
            final boolean isLargeScreen =
                    (getResources().getConfiguration().screenLayout &
                            Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE ;
            if(isLargeScreen) {
                Timber.d("landscape");
                // user has rotated screen while on etoll result page
                getActivity().onBackPressed();
                getActivity().onBackPressed();
                restoreEtollCalculatorSplitView();

            }

        } else {
            Timber.d("landscape = %s", newConfig.orientation);
            Timber.d("landscape = %s", Configuration.ORIENTATION_LANDSCAPE);

        }

    }

}
