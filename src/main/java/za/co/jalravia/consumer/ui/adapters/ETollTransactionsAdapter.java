/*
 * BaseAdapter that lists e-toll transactions from a list of ETollResultListItemViewModel entries.
 * Each row shows the date, time, gantry name, standard and e-tag tariffs, a time-of-day discount
 * and the billed amount. The first inflation of a row finds its seven TextViews once and stores
 * them in a ViewHolder set as the view's tag. Recycled rows read the holder back from the tag, so
 * only the text is rebound on each call.
 */
package za.co.jalravia.consumer.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.model.view.ETollResultListItemViewModel;
import za.co.jalravia.consumer.utils.StringUtil;

public class ETollTransactionsAdapter extends BaseAdapter {

    private static final String TAG = ETollTransactionsAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is read in place on every call, so count and rows follow whatever the list holds
     * when the adapter is asked.
     */
    private final List<ETollResultListItemViewModel> items;

    public ETollTransactionsAdapter(List<ETollResultListItemViewModel> items, Context context) {
        this.items = items;
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so no row can be told apart by its id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder myViewHolder;

        if(convertView == null) {
            // Inflated against the parent without attaching, so the layout params of the item's
            // root are resolved for the list.
            convertView = inflater.inflate(R.layout.e_toll_list_item, parent, false);
            myViewHolder = new ViewHolder();

            myViewHolder.date = (TextView) convertView.findViewById(R.id.e_toll_date);
            myViewHolder.discount = (TextView) convertView.findViewById(R.id.e_toll_discount);
            myViewHolder.eTagTariff  = (TextView) convertView.findViewById(R.id.e_toll_e_tag_tariff);
            myViewHolder.gantryName = (TextView) convertView.findViewById(R.id.e_toll_gantry_name);
            myViewHolder.payableAmount = (TextView) convertView.findViewById(R.id.e_toll_payable_tariff);
            myViewHolder.time = (TextView) convertView.findViewById(R.id.e_toll_time);
            myViewHolder.stdTariff = (TextView) convertView.findViewById(R.id.e_toll_std_tariff);

            convertView.setTag(myViewHolder);
        } else {
            // A recycled row always carries the holder set at its first inflation, so the lookups
            // are skipped.
            myViewHolder = (ViewHolder) convertView.getTag();
        }

        ETollResultListItemViewModel model = items.get(position);

        myViewHolder.date.setText(model.getDate());
        // The discount is turned into a string by concatenation before StringUtil formats it as a
        // percentage; a null value would become the text "null".
        myViewHolder.discount.setText(StringUtil.setPercentageText(model.getTimeOfDayDiscount() + ""));
        myViewHolder.eTagTariff.setText(model.getETagTariff());
        myViewHolder.gantryName.setText(model.getGantryName());
        // The payable field shows the billed amount.
        myViewHolder.payableAmount.setText(model.getBilledAmount());
        myViewHolder.time.setText(model.getTime());
        myViewHolder.stdTariff.setText(model.getStandardTariff());

        return convertView;
    }

    private class ViewHolder {
        TextView gantryName;
        TextView date;
        TextView eTagTariff;
        TextView discount;
        TextView payableAmount;
        TextView time;
        TextView stdTariff;

        ViewHolder() {}
    }
}
