/*
 * The adapter keeps the expense rows in one array inside logBookExpenses, which the constructor
 * and addExpenses sort in reverse natural order. ArrayAdapter's own list stays empty; getCount,
 * getItem and remove are overridden to use the array. Row selection for deletion is a
 * position-keyed SparseBooleanArray. The deleting flag switches each row's icon between its type
 * image and a selection state. getHeaderId groups rows by local calendar day for the sticky list,
 * and getHeaderView labels each group with the row's date.
 */
package za.co.jalravia.consumer.ui.fragments;

import android.app.Activity;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.db.roomDatabase.ExpenseType;
import za.co.jalravia.consumer.domains.ArrayOfLogBookExpenses;
import za.co.jalravia.consumer.domains.LogBookExpense;

/**
 * Expense log rows, newest first, with one sticky header per day. While deleting, the type icon
 * gives way to a selection dot.
 */
public class ExpensesAdapter extends ArrayAdapter<LogBookExpense> implements StickyListHeadersAdapter {
    public ArrayOfLogBookExpenses logBookExpenses;
    private final LayoutInflater inflater;
    private final Activity mActivity;
    private SparseArray<ExpenseType> types = new SparseArray<>();
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();
    private int selectedItem = -1;
    private boolean deleting;

    /**
     * A null argument or null array becomes an empty array, so getCount can read its length
     * without a check.
     */
    public ExpensesAdapter(Activity act, int resource, ArrayOfLogBookExpenses objects) {
        super(act, resource);
        mActivity = act;
        inflater = LayoutInflater.from(act);
        // The passed object is kept by reference, so sort() here reorders the caller's array in
        // place.
        logBookExpenses = objects != null ? objects : new ArrayOfLogBookExpenses();
        if (logBookExpenses.expenses == null) {
            logBookExpenses.expenses = new LogBookExpense[0];
        }
        sort();
    }

    /**
     * Shows the given expenses in place of the current ones, newest first: ExpensesFragment passes each loaded range
     * whole, and an empty one to clear the list before a new range is requested.
     */
    public void addExpenses(ArrayOfLogBookExpenses expenses) {
        if (expenses != null) {
            // The incoming array is cloned so that sorting does not reorder the caller's array. A
            // null argument leaves the rows unchanged and only sends the change notice.
            logBookExpenses.expenses = expenses.expenses != null ? expenses.expenses.clone() : new LogBookExpense[0];
            sort();
        }
        if (mActivity != null) {
            // The change notice runs on the UI thread; with a null activity no notice is sent.
            mActivity.runOnUiThread(this::notifyDataSetChanged);
        }
    }

    private void sort() {
        // The elements' own compareTo is used in reverse, so each element must be Comparable to
        // the others; the largest compares first.
        Arrays.sort(logBookExpenses.expenses, Collections.reverseOrder());
    }

    public void setTypes(SparseArray<ExpenseType> types) {
        // A null map becomes an empty one, so the lookups in getView give null and the row falls
        // back to the expense's own description.
        this.types = types != null ? types : new SparseArray<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return logBookExpenses.expenses.length;
    }

    @Override
    public LogBookExpense getItem(int position) {
        // Out-of-range positions give null, which getHeaderView and getHeaderId handle.
        return position >= 0 && position < getCount() ? logBookExpenses.expenses[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift whenever the array is replaced or sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_logbook_expense, parent, false);
        }
        LogBookExpense expense = getItem(position);
        // Types are keyed by expenseTypeId; a missing key gives null and the row text uses
        // typeDescription instead.
        ExpenseType type = types.get(expense.expenseTypeId);
        ImageView icon = convertView.findViewById(R.id.expense_item_icon);
        // In delete mode the icon shows whether this position is checked, not the expense type.
        icon.setImageResource(deleting
                ? LogBookExpense.getExpenseTypeImageSelected(mSelectedItemsIds.get(position))
                : LogBookExpense.getExpenseTypeImage(expense.expenseTypeId));
        ((TextView) convertView.findViewById(R.id.expense_item_type)).setText(
                type != null ? type.getExpenseTypeDescription() : expense.typeDescription);
        ((TextView) convertView.findViewById(R.id.expense_item_detail)).setText(expense.getDetailString());
        ((TextView) convertView.findViewById(R.id.expense_item_total)).setText(
                String.format(Locale.US, "R %.2f", expense.getTotalCost()));
        // A row is marked selected if it is the single highlighted row or is checked for deletion.
        convertView.setSelected(position == selectedItem || mSelectedItemsIds.get(position));
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_logbook_expenses_header, parent, false);
        }
        LogBookExpense expense = getItem(position);
        ((TextView) convertView.findViewById(R.id.expense_date_text))
                .setText(expense != null ? expense.getSimpleDateString() : "N/A");
        return convertView;
    }

    /** Expenses of the same local calendar day share a header: that day's midnight in ms. */
    @Override
    public long getHeaderId(int position) {
        LogBookExpense expense = getItem(position);
        if (expense == null || expense.expenseDate == null) {
            // Rows with no date get header id 0, so all of them share one header.
            return 0;
        }
        // Calendar.getInstance uses the device's default time zone, so two expenses on the same
        // local day truncate to the same midnight and share a header.
        Calendar cal = Calendar.getInstance();
        cal.setTime(expense.expenseDate);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public void selectItem(int position) {
        // Only one row is highlighted at a time; -1 highlights none.
        selectedItem = position;
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void selectView(int position, boolean value) {
        if (value) {
            // Unchecking deletes the key instead of storing false, so size() counts only checked
            // rows.
            mSelectedItemsIds.put(position, true);
        } else {
            mSelectedItemsIds.delete(position);
        }
        notifyDataSetChanged();
    }

    /** Ends the selection: clears every selected row and leaves delete mode. */
    public void removeSelections() {
        // A new array replaces the old one, so a SparseBooleanArray returned earlier by
        // getSelectedIds keeps its old entries.
        mSelectedItemsIds = new SparseBooleanArray();
        deleting = false;
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        // This returns the live array; a caller that changes it changes the selection.
        return mSelectedItemsIds;
    }

    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }

    public void setDeleting(boolean deleting) {
        this.deleting = deleting;
        notifyDataSetChanged();
    }

    /** Removes by expense id (LogBookExpense.equals). */
    @Override
    public void remove(LogBookExpense expense) {
        // Every element equal to the argument is dropped, so duplicates go together; the checked
        // positions are not shifted afterwards.
        List<LogBookExpense> kept = new ArrayList<>();
        for (LogBookExpense e : logBookExpenses.expenses) {
            if (!e.equals(expense)) {
                kept.add(e);
            }
        }
        logBookExpenses.expenses = kept.toArray(new LogBookExpense[0]);
        notifyDataSetChanged();
    }
}
