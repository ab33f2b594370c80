/*
 * Backs a sticky-header list of vehicle trips: it keeps its own list, sorted newest first, and
 * builds one row per trip plus a date header that groups trips by day. Rows show distance, time
 * and start and end names, and carry a business or private switch. When the switch is flipped, the
 * change is sent back through the attached TripLogBookFragment. Callers attach the fragment with
 * setTripLogFragment, feed data through addExpenses, and highlight one row with selectItem.
 */
package za.co.jalravia.consumer.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.TimeZone;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTrip;
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripExtensionKt;
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripUpdate;
import za.co.jalravia.consumer.ui.fragments.CustomSwitchFrame;
import za.co.jalravia.consumer.ui.fragments.TripLogBookFragment;

public class TripAdapter extends ArrayAdapter<VehicleTrip> implements StickyListHeadersAdapter {
    private LayoutInflater inflater;
    /**
     * Backing list read by getCount, getItem and getView instead of the superclass storage; it
     * starts as the same list passed to the constructor, and remove replaces it with a new list.
     */
    ArrayList<VehicleTrip> logBookTrips;
    private Activity mActivity;
    private TripLogBookFragment tripLogFragment;
    private SparseBooleanArray mSelectedItemsIds;
    /**
     * Position of the row highlighted by selectItem; -1 means no row is highlighted, since no
     * position is negative.
     */
    int selectedItem = -1;

    public TripAdapter(Context context, int resource,
                    ArrayList<VehicleTrip> objects, Activity act) {
        super(context, resource, objects);
        mActivity = act;
        inflater = LayoutInflater.from(context);
        logBookTrips = objects;
        mSelectedItemsIds = new SparseBooleanArray();
    }

    public void setTripLogFragment(TripLogBookFragment logBookFragment) {
        tripLogFragment = logBookFragment;
    }

    public void selectItem(int pos) {
        selectedItem = pos;
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        super.clear();
        logBookTrips.clear();
    }

    /**
     * Appends the given trips, or adopts them if there is no list yet, then re-sorts everything by
     * start time in descending order. Sorting after every append keeps the newest trip at position
     * 0 even when older batches arrive later.
     */
    public void addExpenses(ArrayList<VehicleTrip> expen) {
        if (logBookTrips == null) {
            if (expen != null) {
                logBookTrips = expen;
            } else {
                logBookTrips = new ArrayList<>();
            }
        } else if (logBookTrips == null) {
            logBookTrips = expen;
        } else {
            logBookTrips.addAll(expen);
        }

        // Newest trips first
        if (logBookTrips != null ) {
            // The arguments are reversed in compareTo so later start times come first; a null
            // entry compares as equal, which leaves it wherever the sort happens to place it.
            Collections.sort(logBookTrips, (expense, expense2) -> {
                if (expense != null && expense2 != null) {
                    return expense2.getStartDateTime().compareTo(expense.getStartDateTime());
                }
                return 0;
            });
        }

        // Posts the refresh to the UI thread through the activity; with no activity given, the
        // list changes but the view is not told.
        if (mActivity != null) {
            mActivity.runOnUiThread(this::notifyDataSetChanged);
        }
    }

    @Override
    public int getCount() {
        return logBookTrips != null ? logBookTrips.size() : 0;
    }

    @Override
    public VehicleTrip getItem(int position) {
        // Returns null for any position at or beyond the list size, so callers such as the header
        // methods must check for null.
        return (logBookTrips != null && logBookTrips.size() > 0 && logBookTrips.size() > position) ?
                logBookTrips.get(position) : null;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VehicleTrip trip = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_logbook_trip_new, parent, false);
            holder.distance = (TextView) convertView
                    .findViewById(R.id.log_distance_detail);
            holder.time = (TextView) convertView.findViewById(R.id.log_time_detail);
            holder.start_detail = (TextView) convertView
                    .findViewById(R.id.logbook_start_text_detail);
            holder.stop_detail = (TextView) convertView.findViewById(R.id.logbook_end_text_detail);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.container_trips);
            holder.business = (ImageView) convertView.findViewById(R.id.logbook_detail_business);

            holder.business_or_private = (CustomSwitchFrame) convertView.findViewById(R.id.business_or_private);
            holder.business_or_private.setStyleToYellow();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A row is highlighted if the trip marks itself selected or if it sits at selectedItem. A
        // recycled view is reset from the trip first, so it cannot keep a stale highlight.
        holder.container.setSelected(trip.isSelected());
        if (position == selectedItem) {
            holder.container.setSelected(true);
        }

        holder.distance.setText(trip.getDistance().intValue() + " km");
        holder.time.setText(VehicleTripExtensionKt.getSimpleTimeString(trip));
        holder.start_detail.setText(getStartTripName(trip));
        holder.stop_detail.setText(getEndTripName(trip));

        // Animation is turned off while the saved state is applied, so a recycled row snaps to the
        // trip's value instead of animating from the previous trip's switch position.
        holder.business_or_private.setToNotAnimate();
        holder.business_or_private.setSwitchToLeft(trip.isPrivateTrip());
        holder.business_or_private.setToAnimate();

        // The left position means private. The listener only acts when a fragment is attached and
        // the new value differs from the trip, so re-applying the same state sends no update. If
        // the fragment is editing this same selected row, it is re-opened in the editor.
        holder.business_or_private.setOnSwitchListener(isLeft -> {
            if (tripLogFragment != null && !trip.isPrivateTrip().equals(isLeft)) {

                trip.setPrivateTrip(isLeft);
                tripLogFragment.setBusinessStatus(trip.getId(), new VehicleTripUpdate(trip.isPrivateTrip(), null, null));
                if (tripLogFragment.isEditing() && position == selectedItem) {
                    tripLogFragment.editItem(position, false);
                }

            }
        });

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A new header view is inflated on every call and convertView is ignored; when the item is
        // missing, the header shows "N/A".
        HeaderViewHolder holder = new HeaderViewHolder();
        convertView = inflater.inflate(R.layout.item_logbook_trips_header, parent, false);
        holder.date = (TextView) convertView.findViewById(R.id.expense_date_text);
        if (getItem(position) != null) {
            holder.date.setText(VehicleTripExtensionKt.getSimpleDateString(getItem(position)));
        } else {
            holder.date.setText("N/A");
        }
        convertView.setTag(holder);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            if (getItem(position) != null) {
                String dateString = VehicleTripExtensionKt.getSimpleDateString(getItem(position));
                cal.setTime(sdf.parse(dateString));
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return cal.getTime().getTime();
    }


    class ViewHolder {
        ImageView business;
        TextView distance;
        TextView time;
        TextView start_detail;
        TextView stop_detail;
        RelativeLayout container;
        CustomSwitchFrame business_or_private;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class HeaderViewHolder {
        TextView date;
    }


    @Override
    public void remove(VehicleTrip logBookTrip) {
        ArrayList<VehicleTrip> expenses = new ArrayList<>();
        for (int i = 0; i < logBookTrips.size(); i++) {
            if (logBookTrips.get(i).getId() != logBookTrip.getId()) {
                expenses.add(logBookTrips.get(i));
            }
        }
        logBookTrips = expenses;
        notifyDataSetChanged();
    }


    /**
     * Drops every position recorded by selectView; this works apart from the row highlight, which
     * is driven by selectedItem and by each trip's own flag.
     */
    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * A true value records the position and a false value deletes it, so the map only ever holds
     * true entries.
     */
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    /*
    Return name of start location
     */
    public String getStartTripName(VehicleTrip logBookTrip) {
        // A named location is preferred; a null or empty name falls back to the location
        // description.
        if (logBookTrip.getStartNamedTripLocation() != null &&
                !logBookTrip.getStartNamedTripLocation().isEmpty()) {
            return logBookTrip.getStartNamedTripLocation();
        }

        return logBookTrip.getStartLocationDesc();

    }

    /*
    Return name of end location
     */
    public String getEndTripName(VehicleTrip logBookTrip) {
        // Same fallback as the start name, but for the trip's end point.
        if (logBookTrip.getEndNamedTripLocation() != null &&
                !logBookTrip.getEndNamedTripLocation().isEmpty()) {
            return logBookTrip.getEndNamedTripLocation();
        }

        return logBookTrip.getEndLocationDesc();
    }
}
