/*
 * Builds a standalone panel that shows e-toll results for one vehicle: the constructor inflates
 * the layout when given an activity, then onCreateView finds the child views, sets the alias label
 * and replays any stored results. setResults stores the model in a static field shared by every
 * instance. It also reads static state from ETollCalculatorFragment for the split-layout animation
 * and the date range label.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.domains.Vehicle;
import za.co.jalravia.consumer.model.view.ETollResultViewModel;
import za.co.jalravia.consumer.ui.adapters.ETollTransactionsAdapter;

public class ETollResultView{

    private Activity activity;
    private View view;
    private View etollresultlayout;
    private TextView total_bill_for_period;
    private TextView etoll_total_cost;
    private ListView ETollResults;
    private String aliasAndRegistrationNumber;
    private Vehicle vehicle;
    /**
     * Static, so a panel built after an earlier setResults call shows those results until
     * clearData runs.
     */
    private static ETollResultViewModel eTollResultViewModel;
    private TextView total;

    public ETollResultView(final Activity activity, final Vehicle vehicle, final String aliasAndRegistrationNumber) {

        this.activity = activity;
        this.vehicle =vehicle;
        this.aliasAndRegistrationNumber = aliasAndRegistrationNumber;

        if (activity != null) {
            // Without an activity nothing is inflated, so view and every child view field stay
            // null.
            view = onCreateView(LayoutInflater.from(activity));
        }
    }

    public void clearData() {
        // Clears the shared model, so the next panel built shows no total and no list.
        eTollResultViewModel = null;
    }
    public Vehicle getSelectedVehicle() {
        return vehicle;
    }
    private Activity getActivity() {
        return activity;
    }


    public String getAliasAndRegistrationNumber() {
        return aliasAndRegistrationNumber;
    }


    public View getView() {
        return this.view;
    }
    public void setResults(ETollResultViewModel eTollResultViewModel) {

        // Stored before the null check below, so passing null also replaces the shared model.
        ETollResultView.eTollResultViewModel = eTollResultViewModel;
        if (ETollCalculatorFragment.isSplitLayout) {
            etollresultlayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scaleout));
        }

        if (ETollCalculatorFragment.edt_startDate != null && ETollCalculatorFragment.edt_endDate != null) {
            // With start and end fields holding A and B, this reads "Total bill for period: A to
            // B".
            total_bill_for_period.setText("Total bill for period: " + ETollCalculatorFragment.edt_startDate.getText() + " to " + ETollCalculatorFragment.edt_endDate.getText());
        }

        if (eTollResultViewModel != null && getActivity() != null) {
            etoll_total_cost.setText("R " + eTollResultViewModel.getTotal());
            // A new adapter is set on every call rather than refreshing the old one.
            ETollResults.setAdapter(new ETollTransactionsAdapter(eTollResultViewModel.geteTollResultListItemViewModels(), getActivity().getBaseContext()));
        }
    }
    public View onCreateView(LayoutInflater inflater) {

        View viewETollResult;
        // Inflated without attaching to a parent; callers add it themselves through getView.
        viewETollResult = inflater.inflate(R.layout.e_toll_transation, null, false);

        etollresultlayout = viewETollResult.findViewById(R.id.e_toll_result_view);
        total_bill_for_period = (TextView) viewETollResult.findViewById(R.id.e_toll_total_cost_label);
        etoll_total_cost = (TextView) viewETollResult.findViewById(R.id.e_toll_total_cost);
        ETollResults = (ListView) viewETollResult.findViewById(R.id.e_toll_results_list);

        // When no alias is given, the alias label keeps its layout default.
        if (getAliasAndRegistrationNumber() != null) {
            TextView e_toll_alias_reg = (TextView) viewETollResult.findViewById(R.id.e_toll_alias_reg);
            e_toll_alias_reg.setText(getAliasAndRegistrationNumber());
        }

        // Must come after the findViewById calls above, because setResults writes into those
        // views.
        setResults(eTollResultViewModel);

        return viewETollResult;
    }
}
