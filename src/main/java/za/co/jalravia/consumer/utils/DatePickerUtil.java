/*
 * A DialogFragment that shows a date picker opened on today's date, blocks dates after today and
 * reports the chosen date to a listener. The listener is handed to the dialog in onCreateDialog,
 * so setOnDateSetListener must be called before the fragment is shown. The title is a static field
 * shared by every instance. It is drawn through createDialogTitle both when the dialog is built
 * and again on each onResume.
 */
package za.co.jalravia.consumer.utils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.TrackerApplication;

/**
 * Util class used to show date picker
 */
public class DatePickerUtil extends DialogFragment {
    /**
     * Set in onCreateDialog and read by the anonymous subclass, adjustTitle and onResume; it stays
     * null until onCreateDialog runs.
     */
    DatePickerDialog dialog;
    /**
     * Dialog's title
     */
    public static String title = "Select a date";

    private DatePickerDialog.OnDateSetListener onDateSetListener;

    /**
     * Only a listener set before onCreateDialog reaches the dialog, because the constructor
     * receives the listener reference at build time.
     */
    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }


    /**
     * Writes the static field, so the new title applies to every picker and to later dialogs, not
     * just this instance.
     */
    public void setTitle(String title) {
        DatePickerUtil.title = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it passes straight
        // through; for example, March gives 2.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Re-applies the fixed title after every date change, so the title keeps that text while
        // the user scrolls the fields.
        dialog = new DatePickerDialog(getActivity(), onDateSetListener, year, month, day) {

            @Override
            public void onDateChanged(DatePicker view, int year, int month, int day) {
                super.onDateChanged(view, year, month, day);
                if (title != null) {
                    DatePickerUtil.this.dialog.setTitle(title);
                }

            }
        };

        if (title != null) dialog.setCustomTitle(createDialogTitle());
        // Uses the current time as the upper bound, so no day after today can be picked.
        dialog.getDatePicker().setMaxDate(new Date().getTime());
        dialog.getDatePicker().setCalendarViewShown(false);


        // The dialog is its own click listener, so Ok runs DatePickerDialog's handling, which
        // passes the date to onDateSetListener.
        dialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "Ok", dialog);
        // Dismisses the fragment rather than only the dialog, so the fragment is removed along
        // with it.
        dialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePickerUtil.this.dismiss();
            }
        });
        return dialog;
    }


    /**
     * Finds the window's built-in title view and restyles it: centred text, size 24, a light blue
     * colour taken from TrackerApplication's activity, and 20 px padding.
     */
    void adjustTitle() {
        TextView title2 = (TextView) dialog.getWindow().getDecorView().findViewById(android.R.id.title);
        title2.setGravity(Gravity.CENTER);
        title2.setText(title);
        title2.setTextSize(24);
        title2.setTextColor(TrackerApplication.getActivity().getResources().getColor(android.R.color.holo_blue_light));
        title2.setPadding(20, 20, 20, 20);
    }


    /**
     * Returns null when the fragment is not attached to an activity, and setCustomTitle then
     * receives null.
     */
    View createDialogTitle() {
        if (getActivity() != null) {
            View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_title, null);
            TextView title2 = (TextView) titleView.findViewById(R.id.title_d);
            if (title != null && title2 != null)
                title2.setText(title);
            return titleView;
        } else {
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the custom title so that a title set while the dialog was hidden is shown on
        // return.
        if (dialog != null) dialog.setCustomTitle(createDialogTitle());
    }

}
