/*
 * Adapts a list of users that a journey is shared with into rows under one sticky header. It
 * supports a single highlighted row and a separate multi-select mode. The adapter keeps its own
 * reference to the list for counts and lookups, and adding or removing items notifies the view.
 * Toggling a selection switches rows into deleting mode, where each row's icon shows a checked or
 * unchecked image. removeSelections leaves that mode and drops every choice.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.domains.LogBookExpense;
import za.co.jalravia.consumer.services.responses.share_my_trip.ShareLinkInfo;

public class SharedJourneyAdapter extends ArrayAdapter<ShareLinkInfo.User> implements StickyListHeadersAdapter {

    /**
     * Backs getCount and getItem. A null list passed to the constructor becomes an empty list here
     * and in the base adapter.
     */
    List<ShareLinkInfo.User> data = new ArrayList<>();

    /**
     * Position of the highlighted row; -1 means no row is highlighted.
     */
    private int selectedItem = -1;
    /**
     * True while multi-select is active; it changes both the row icon and whether selectedItem is
     * highlighted.
     */
    boolean isDeleting;
    private LayoutInflater inflater;
    /**
     * Holds only selected positions, because selectView deletes a position when it is unselected.
     */
    private SparseBooleanArray mSelectedItemsIds;

    public SharedJourneyAdapter(Context context, int resource, List<ShareLinkInfo.User> data) {
        super(context, resource, data == null ? new ArrayList<ShareLinkInfo.User>() : data);
        inflater = LayoutInflater.from(context);
        this.data = data == null ? new ArrayList<ShareLinkInfo.User>() : data;

        mSelectedItemsIds = new SparseBooleanArray();
    }

    @Override
    public void clear() {
        super.clear();
        data.clear();
    }

    @Override
    public synchronized void add(ShareLinkInfo.User user) {
        if (user != null) {
            data.add(user);
            notifyDataSetChanged();
        }
    }

    public synchronized void remove(SharedJourneyFollower journeyFollower) {
        if (journeyFollower != null) {
            data.remove(journeyFollower);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ShareLinkInfo.User getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getHeaderId(int position) {
        // Every row returns the same header id, so the whole list sits under one header.
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        TextView alias;
        RelativeLayout container;
        ImageView image;
        ImageView chevron;
    }

    class HeaderViewHolder {
        TextView date;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final ShareLinkInfo.User item = getItem(position);

        // Rows are recycled: a new view is inflated only when none is given, and its holder is
        // cached in the tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.shared_journey_item, parent, false);

            holder.image = (ImageView) convertView.findViewById(R.id.share_journey_icon);
            holder.alias = (TextView) convertView.findViewById(R.id.shared_journey_alias);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.container_left);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Selection starts from the user's own isSelected flag. Outside deleting mode, the row at
        // selectedItem is also forced to be selected.
        holder.container.setSelected(item.isSelected);
        holder.alias.setText(item.getUserName());

        if (!isDeleting && position == selectedItem)
            holder.container.setSelected(true);
        if (isDeleting) {
            // In deleting mode the icon is the selected or unselected image chosen by the user's
            // isSelected flag.
            holder.image.setImageResource(LogBookExpense.getExpenseTypeImageSelected(item.isSelected));

        } else {
            holder.image.setImageResource(R.drawable.username);
        }


        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_logbook_expenses_header, parent, false);
            holder.date = (TextView) convertView.findViewById(R.id.expense_date_text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // The header text is fixed and does not depend on position.
        holder.date.setText(("This journey is shared with:"));
        return convertView;
    }

    public void toggleSelection(int position) {
        // Entering a toggle always switches to deleting mode. A position not yet selected becomes
        // selected, and a selected one is removed.
        isDeleting = true;
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public int selectionCount() {
        int count = 0;
        // Counts only stored positions below getCount. For example, stored positions 0 and 2 with
        // two items give 1, while getSelectedCount gives 2.
        for (int i = 0; i < getCount(); i++) {
            if (mSelectedItemsIds.get(i, false))
                count++;
        }
        return count;
    }

    // Remove selection after unchecked
    public void removeSelections() {
        isDeleting = false;
        // A new array replaces the old one, so any array returned earlier by getSelectedIds keeps
        // its previous contents.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    // Item checked on selection
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public boolean getSelectView(int position) {
        return mSelectedItemsIds.get(position, false);
    }

    public void selectItem(int position) {
        selectedItem = position;
        notifyDataSetChanged();
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public int getSelectedCount() {
        // Every stored key is a selection, since unselected positions are deleted rather than
        // stored as false.
        return mSelectedItemsIds.size();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

}
