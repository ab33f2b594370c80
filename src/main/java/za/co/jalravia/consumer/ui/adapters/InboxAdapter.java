/*
 * Feeds a sticky-header inbox list. It keeps its own copy of the messages, sorted newest first by
 * their send timestamp string, and places one header over each calendar day, taken from the first
 * ten characters of that string. Each row shows either the message content or a line with the
 * vehicle alias, registration and local time. A map from position to flag drives multi-select
 * mode, in which row icons become check dots, and a separate single-entry list marks one
 * highlighted row while nothing is selected. Bulk and single-row actions collect message and
 * vehicle id pairs and pass them to an InboxChangeListener, which does the actual update or
 * deletion.
 */
package za.co.jalravia.consumer.ui.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import timber.log.Timber;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.TrackerApplication;
import za.co.jalravia.consumer.api.enums.MessageType;
import za.co.jalravia.consumer.api.models.InboxMessage;
import za.co.jalravia.consumer.api.models.InboxMessageType;
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesBatch.model.VehicleMessagesPair;
import za.co.jalravia.consumer.domains.ArrayOfVehicles;
import za.co.jalravia.consumer.domains.Vehicle;
import za.co.jalravia.consumer.ui.fragments.SavedDrivers;

public class InboxAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Saved vehicles, read once at construction and possibly null, which getView tolerates. Later
     * calls to setMessages do not reload them.
     */
    private final ArrayOfVehicles vehicles;
    /**
     * Private copy that sort() reorders; every position used by the other members indexes this
     * list as it stands after the last sort or remove.
     */
    private List<InboxMessage> messages;
    private LayoutInflater inflater;
    /**
     * Holds zero or one index: the highlighted row, which getView honours only while the selected
     * map is empty.
     */
    private ArrayList<Integer> currentPosition = new ArrayList();
    /**
     * Maps row index to a checked flag. Any key, even one mapped to false, makes getView draw the
     * list in selection mode, and only clearSelectedItems empties the map.
     */
    private HashMap<Integer, Boolean> selected = new HashMap<>();
    private InboxChangeListener inboxChangeListener;

    /**
     * Copies the list so that later changes to the caller's list do not alter the rows, then sorts
     * it before the first draw.
     */
    public InboxAdapter(Context context, List<InboxMessage> messages, InboxChangeListener inboxChangeListener) {
        super();
        this.messages = new ArrayList<>(messages);
        this.inflater = LayoutInflater.from(context);
        //Load saved vehicles
        vehicles = SavedDrivers.INSTANCE.readVehicles(TrackerApplication.getActivity());
        this.inboxChangeListener = inboxChangeListener;
        sort();

    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever sort or remove reorders the rows.
        return position;
    }

    public void setMessages(List<InboxMessage> messages) {
        this.messages = new ArrayList<>(messages);
        sort();
        notifyDataSetChanged();
    }

    /**
     * Orders messages by descending send timestamp string. This is newest first as long as every
     * timestamp uses the same fixed-width year-to-second layout. Each send timestamp must be
     * non-null, because it is both sorted and compared with equals, and the matching loop below
     * runs in quadratic time.
     */
    public void sort() {
        ArrayList<String> sorted = new ArrayList<>();
        for (InboxMessage message : messages) {
            sorted.add(message.getSendDateTime());
        }
        Collections.sort(sorted, Collections.reverseOrder());

        ArrayList<InboxMessage> temp = new ArrayList<>();
        Set<InboxMessage> check = new HashSet<>();
        // For each sorted timestamp, every message with that exact string is taken. When two
        // messages share a timestamp, the string appears twice in sorted: the first pass adds both
        // messages, and the set stops the second pass from adding them again.
        for (String date : sorted) {
            Timber.i("Sorted:%s", date);
            for (InboxMessage message : messages)
                if (message.getSendDateTime().equals(date)) {
                    if (check.add(message)) {
                        temp.add(message);
                        Timber.i("equal: " + message.getSendDateTime() + "sorteddate: " + date);
                    }
                }
        }
        messages = temp;
        notifyDataSetChanged();
    }

    /**
     * Reads the timestamp as GMT and prints it as HH:mm in GMT+2, so a time of 22:15:00 becomes
     * 00:15. Any failure, including null or malformed input, gives an empty string.
     */
    private String formatDate(String datetime) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date d = sdf.parse(datetime);
            sdf = new SimpleDateFormat("HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+2"));
            String time = sdf.format(d);
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the row subtitle from alias, registration and time, with " | " after each part that
     * is present. For example, alias Work, registration ABC123 and a 14:05 time give "Work |
     * ABC123 | 14:05". A null vehicle gives an empty string.
     */
    private String getRegistrationTimeStampText(InboxMessage message, Vehicle vehicle) {
        String text = "";
        if (vehicle != null) {
            //Append the vehicle's alias if it exists
            if (vehicle.alias != null && !vehicle.alias.isEmpty()) {
                //Expose the alias
                text += vehicle.alias + " | ";
            }
            //Append the vehicle's Registration number if it exists
            if (vehicle.registrationNumber != null && !vehicle.registrationNumber.isEmpty()) {
                //Expose the Registration
                text += vehicle.registrationNumber + " | ";
            }
            //Append the time
            text += formatDate(message.getSendDateTime());
        }
        return text;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        InboxMessage message = messages.get(position);
        View view;
        // A recycled row already carries its ViewHolder in its tag, so inflation and the
        // findViewById lookups run only for new rows.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.inbox_list_item, parent, false);
            holder.text = (TextView) view.findViewById(R.id.text);
            holder.messageText = (TextView) view.findViewById(R.id.text2);
            holder.image = (ImageView) view.findViewById(R.id.message_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        Timber.i(message.getDisplayMessage());

        holder.text.setText(message.getDisplayMessage());

        String textToShow = message.getMessageContent();

        //Check if this message matches a vehicle
        try {
            if (vehicles != null) {
                // Long.valueOf throws on a value it cannot parse, and the catch then keeps
                // textToShow as the raw content. A matching vehicle replaces the content with the
                // alias, registration and time line.
                Vehicle vehicle = vehicles.getVehicleById(Long.valueOf(message.getCustomerVehicleId()));
                if (vehicle != null) {
                    textToShow = getRegistrationTimeStampText(message, vehicle);
                }
            }
        } catch (Exception ex) {
            // Fall back to the message content
            ex.printStackTrace();
        }
        holder.messageText.setText(textToShow);
        // Both branches set the typeface, because a recycled view keeps the previous row's bold or
        // normal style.
        if (!message.isRead()) {
            holder.text.setTypeface(null, Typeface.BOLD);
        } else {
            holder.text.setTypeface(null, Typeface.NORMAL);
        }
        View vie = view.findViewById(R.id.container);
        // There are three display cases. A row with an entry in selected shows a checked or
        // unchecked dot. When the map has no entries at all, the row shows its type icon and is
        // highlighted if it is the current position. Otherwise selection mode is active and this
        // unselected row shows an unchecked dot.
        if (selected.get(position) != null) {
            if (selected.get(position)) {
                vie.setSelected(true);
                int image = getImageSelected(true);
                holder.image.setImageResource(image);
            } else {
                vie.setSelected(false);
                int image = getImageSelected(false);
                holder.image.setImageResource(image);
            }
        } else {
            vie.setSelected(false);
            if (selected.isEmpty()) {
                int image = getImage(messages.get(position));
                holder.image.setImageResource(image);
                if (!currentPosition.isEmpty()) {
                    if (currentPosition.get(0) == position) {
                        vie.setSelected(true);
                    }
                }
            } else {
                int image = getImageSelected(false);
                holder.image.setImageResource(image);
            }
        }
        return view;
    }

    /**
     * Only the first entry of the message's type list decides the icon. A push notification type,
     * compared case-insensitively, gets the notification drawable; a null or empty list or any
     * other type gets the alert drawable.
     */
    private int getImage(InboxMessage message) {

        List<InboxMessageType> messageTypeList = message.getMessageList();
        if (messageTypeList != null) {
            if (!messageTypeList.isEmpty()) {
                InboxMessageType inboxMessageType = messageTypeList.get(0);
                if (MessageType.PUSH_NOTIFICATION.getTypeName().equalsIgnoreCase(inboxMessageType.getMessageType())) {
                    return R.drawable.v3_notification_56px;
                }
            }
        }
        return R.drawable.v3_alert_56px;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh header on every call; convertView is not reused.
        HeaderViewHolder holder = new HeaderViewHolder();
        convertView = inflater.inflate(R.layout.inbox_header_item, parent, false);
        // The first ten characters are the yyyy-MM-dd part of the timestamp. If parsing fails,
        // that raw text is shown as the header.
        String date = messages.get(position).getSendDateTime().substring(0, 10);
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            Date d = formatter.parse(date);
            String dateCheck = determineHeaderTextForTodayOrYesterday(d);
            if (dateCheck != null)
                date = dateCheck;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.text = (TextView) convertView.findViewById(R.id.text);
        holder.text.setText(date);
        convertView.setTag(holder);

        return convertView;
    }

    /**
     * Returns Today or Yesterday when the date falls on the current or previous day of the
     * device's default calendar, and null otherwise so the caller keeps the date text. Day of year
     * and year are compared together, and add rolls the year back, so on the first day of a year
     * the last day of the previous year still matches Yesterday.
     */
    private static String determineHeaderTextForTodayOrYesterday(Date dateString) {
        Calendar cal = Calendar.getInstance();
        Calendar datePositioned = Calendar.getInstance();
        datePositioned.setTime(dateString);
        if ((cal.get(Calendar.DAY_OF_YEAR) == datePositioned.get(Calendar.DAY_OF_YEAR)) &&
                (cal.get(Calendar.YEAR) == datePositioned.get(Calendar.YEAR)))
            return "Today";
        cal.add(Calendar.DATE, -1);
        if ((cal.get(Calendar.DAY_OF_YEAR) == datePositioned.get(Calendar.DAY_OF_YEAR)) &&
                (cal.get(Calendar.YEAR) == datePositioned.get(Calendar.YEAR)))
            return "Yesterday";
        else {
            return null;
        }
    }

    @Override
    public long getHeaderId(int position) {

            // Rows whose timestamps share the same date prefix get the same id and so share one
            // header. A null timestamp maps to -1.
            return messages.get(position).getSendDateTime() != null ? Objects.requireNonNull(messages.get(position).getSendDateTime()).substring(0, 10).hashCode() : -1;
    }


    /**
     * Replaces any earlier highlight with this single index, then redraws.
     */
    public void currentPosition(int position) {
        currentPosition.clear();
        currentPosition.add(position);
        notifyDataSetChanged();
    }

    /**
     * Storing false still leaves a key, so the list stays in selection mode.
     */
    public void setSelected(int position, boolean selected) {
        this.selected.put(position, selected);
        notifyDataSetChanged();
    }

    /**
     * Counts only the entries set to true.
     */
    public int selectedCount() {
        int count = 0;
        if (selected != null) {
            for (Boolean value : selected.values()) {
                if (value)
                    count++;
            }

            return count;
        }

        return 0;
    }

    /**
     * Gathers each non-negative key mapped to true into positions. For each such row it adds one
     * pair per entry in the row's type list, carrying that entry's message id and the row's
     * vehicle id. Keys follow HashMap order, so positions are not in row order. Every selected key
     * must still be a valid row index, and the listener must be set; it is called only when at
     * least one row qualified.
     */
    public void markAsUnread() {
        ArrayList<Integer> positions = new ArrayList<>();
        List<VehicleMessagesPair> pairs = new ArrayList<>();
        for (Integer position : selected.keySet()) {
            if (position >= 0) {
                if (selected.get(position)) {
                    positions.add(position);
                    InboxMessage message = messages.get(position);
                    List<InboxMessageType> messageTypeList = message.getMessageList();
                    if (messageTypeList != null) {
                        for (InboxMessageType messageId : messageTypeList) {
                            VehicleMessagesPair pair = new VehicleMessagesPair();
                            pair.setMessageId(messageId.getMessageId());
                            pair.setVehicleId(message.getCustomerVehicleId());
                            pairs.add(pair);
                        }
                    }

                }
            }
        }
        if (!positions.isEmpty())
            inboxChangeListener.onToggleMessageReadStatus(false, pairs, positions);
    }

    public void clearSelectedItems() {
        selected.clear();
        notifyDataSetChanged();
    }

    public boolean isSelected(int index) {
        return selected.get(index) != null && selected.get(index);
    }

    /**
     * Reports every non-negative key, whether it maps to true or false.
     */
    public void delete() {
        ArrayList<Integer> positions = new ArrayList<>();
        List<VehicleMessagesPair> pairs = new ArrayList<>();
        // The keys are sorted so they can be walked from the highest down. Negative keys are
        // skipped, and the reported position is the key itself.
        Integer[] keys = selected.keySet().toArray(new Integer[selected.keySet().size()]);
        Arrays.sort(keys);
        for (int i = keys.length - 1; i >= 0; i--) {
            int position = keys[i];
            if (position < 0)
                continue;
            positions.add(position);
            // Keys past the end of the list still appear in positions but add no pairs. Because
            // positions arrive highest first, a receiver that removes them one by one through
            // remove() never shifts a row that is still to be removed.
            if (position < messages.size()) {
                InboxMessage message = messages.get(position);
                List<InboxMessageType> messageTypeList = message.getMessageList();
                if (messageTypeList != null) {
                    for (InboxMessageType messageId : messageTypeList) {
                        VehicleMessagesPair pair = new VehicleMessagesPair();
                        pair.setMessageId(messageId.getMessageId());
                        pair.setVehicleId(message.getCustomerVehicleId());
                        pairs.add(pair);
                    }
                }
            }
        }
        if (!positions.isEmpty()) {
            if (inboxChangeListener != null) {
                inboxChangeListener.onToggleMessageDeleteStatus(pairs, positions);
            }
        }
    }

    /**
     * Hands only the message and its position to onDeleteMessage. The position must be non-null
     * and non-negative, since only the upper bound is checked.
     */
    public void delete(Integer position) {
        if (messages != null) {
            if (messages.size() > position) {
                List<VehicleMessagesPair> pairs = new ArrayList<>();
                InboxMessage message = messages.get(position);
                List<InboxMessageType> messageTypeList = message.getMessageList();
                if (messageTypeList != null) {
                    for (InboxMessageType messageId : messageTypeList) {
                        VehicleMessagesPair pair = new VehicleMessagesPair();
                        pair.setMessageId(messageId.getMessageId());
                        pair.setVehicleId(message.getCustomerVehicleId());
                        pairs.add(pair);
                    }
                }
                ArrayList<Integer> positions = new ArrayList<>();
                positions.add(position);
                // Our message callback
                inboxChangeListener.onDeleteMessage(message, position);
            }
        }
    }

    /**
     * Single-row variant that passes the message with read set to false. Positions at or past the
     * end are ignored.
     */
    public void markAsUnread(int position) {
        if (messages != null) {
            if (messages.size() > position) {
                List<VehicleMessagesPair> pairs = new ArrayList<>();
                InboxMessage message = messages.get(position);
                List<InboxMessageType> messageTypeList = message.getMessageList();
                if (messageTypeList != null) {
                    for (InboxMessageType messageId : messageTypeList) {
                        VehicleMessagesPair pair = new VehicleMessagesPair();
                        pair.setMessageId(messageId.getMessageId());
                        pair.setVehicleId(message.getCustomerVehicleId());
                        pairs.add(pair);
                    }
                }
                ArrayList<Integer> positions = new ArrayList<>();
                positions.add(position);
                inboxChangeListener.onToggleMessageReadStatus(message, false, position);
            }
        }
    }

    /**
     * Unlike markAsUnread(int), no bounds check is done here, so position must be a valid row.
     */
    public void markAsRead(int position) {
        List<VehicleMessagesPair> pairs = new ArrayList<>();
        InboxMessage message = messages.get(position);
        List<InboxMessageType> messageTypeList = message.getMessageList();
        if (messageTypeList != null) {
            for (InboxMessageType messageId : messageTypeList) {
                VehicleMessagesPair pair = new VehicleMessagesPair();
                pair.setMessageId(messageId.getMessageId());
                pair.setVehicleId(message.getCustomerVehicleId());
                pairs.add(pair);
            }
        }
        ArrayList<Integer> positions = new ArrayList<>();
        positions.add(position);
        inboxChangeListener.onToggleMessageReadStatus(message, true, position);
    }

    /**
     * Redraws even when position is past the end and nothing was removed. Selection keys and the
     * highlight keep their numbers, so after a removal they refer to whichever row now sits at
     * that index.
     */
    public void remove(int position) {
        if (position < messages.size())
            messages.remove(position);
        notifyDataSetChanged();
    }

    public boolean hasCurrentPosition() {
        return !currentPosition.isEmpty();
    }

    public void clearCurrentPosition() {
        currentPosition.clear();
        notifyDataSetChanged();
    }

    public int getCurrentPosition() {
        // -1 means no row is highlighted.
        return currentPosition.isEmpty() ? -1 : currentPosition.get(0);
    }

    public int size() {
        return messages != null ? messages.size() : 0;
    }

    /**
     * Gathers rows the same way as markAsUnread() but with read set to true, and it also redraws
     * the list.
     */
    public void markAsRead() {
        ArrayList<Integer> positions = new ArrayList<>();
        List<VehicleMessagesPair> pairs = new ArrayList<>();
        for (Integer position : selected.keySet()) {
            if (position >= 0) {
                if (selected.get(position)) {
                    positions.add(position);
                    InboxMessage message = messages.get(position);
                    List<InboxMessageType> messageTypeList = message.getMessageList();
                    if (messageTypeList != null) {
                        for (InboxMessageType messageId : messageTypeList) {
                            VehicleMessagesPair pair = new VehicleMessagesPair();
                            pair.setMessageId(messageId.getMessageId());
                            pair.setVehicleId(message.getCustomerVehicleId());
                            pairs.add(pair);
                        }
                    }
                }
            }
        }
        if (!positions.isEmpty())
            inboxChangeListener.onToggleMessageReadStatus(true, pairs, positions);
        notifyDataSetChanged();
    }

    private static int getImageSelected(boolean selected) {
        return selected ? R.drawable.ic_checked_dot_w : R.drawable.ic_unchecked_dot_w;
    }

    /**
     * Receives the requests built above. The overloads that take lists carry a bulk selection with
     * one pair per type entry; the overloads that take a message carry a single row.
     */
    public interface InboxChangeListener {
        void onToggleMessageReadStatus(boolean read, List<VehicleMessagesPair> messageIds, List<Integer> positions);

        void onToggleMessageReadStatus(InboxMessage message, boolean read, int position);

        void onToggleMessageDeleteStatus(List<VehicleMessagesPair> messageIds, List<Integer> positions);

        void onDeleteMessage(InboxMessage message, int position);
    }

    class ViewHolder {
        TextView text;
        TextView messageText;
        ImageView image;
    }

    class HeaderViewHolder {
        TextView text;
    }
}
