/*
 * Shows an array of reports as a list of their names and highlights the row whose index is held in
 * selectItem.
 */
package za.co.jalravia.consumer.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.api.v1.tracking.my.reports.models.Report;

public class ReportsListAdapter extends ArrayAdapter<Report> {
    /**
     * Index of the highlighted row; -1, or any other value out of range, means no row is
     * highlighted.
     */
    public int selectItem = -1;
    Report[] mReportTypes;

    public ReportsListAdapter(Context context, int textViewResourceId, Report[] mReportTypes) {
        super(context, textViewResourceId, mReportTypes);
        this.mReportTypes = mReportTypes;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    public Report[] getAllItems() {
        return mReportTypes;
    }

    @Override
    public Report getItem(int position) {
        // Reads the array passed to the constructor directly, so position must lie within it.
        return mReportTypes[position];
    }

    /**
     * Returns an empty string when no valid row is chosen.
     */
    public String getSelectItemText() {
        String itemName = "";
        if (selectItem >= 0 && selectItem < mReportTypes.length) {
            itemName = mReportTypes[selectItem].getName();
        }
        return itemName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with a null parent, so the root layout parameters from the item layout are
            // not applied.
            convertView = View.inflate(getContext(), R.layout.item_report_type_list, null);
        }

        Report param = getItem(position);
        if (param != null) {
            TextView paramter = convertView.findViewById(R.id.report_type_text);
            paramter.setText(param.getName());
            // The background is set on every call because a recycled row keeps its previous
            // background.
            convertView.setBackgroundResource(selectItem == position ? R.drawable.style_item_selected : R.drawable.style_item);
        }

        return convertView;
    }
}
