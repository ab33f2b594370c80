/*
 * Opens Android date and time picker dialogs on the activity returned by
 * TrackerApplication.getActivity. The chosen values are handed back to a listener together with a
 * caller-chosen id. A public show method first stores the title and, for dates, the seed calendar
 * in static fields, then calls a private builder that reads them. These are static fields shared
 * by every caller, so each show call overwrites the values left by the previous one. The date
 * picker can be limited by optional minimum and maximum dates and given a cancel listener. The
 * time picker always opens at a fixed time.
 */
package za.co.jalravia.consumer.ui;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.TimePicker;

import java.util.Calendar;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.TrackerApplication;

public class CalendarTools {

    public interface DatePickedListener {
        void onDatePicked(int year, int month, int day, int id);
    }

    public interface TimePickedListener {
        void onTimePicked(int hrs, int min, int id);
    }

    /**
     * Seeds the next date picker; it is replaced on every showDatePicker call, so it must be set
     * before chooseCalendarDateRange reads it.
     */
    private static Calendar calendar = null;

    private static final CalendarTools calendarTools = new CalendarTools();

    /**
     * Every method is static, so this instance carries no state of its own.
     */
    public static CalendarTools getInstance() {
        return calendarTools;
    }

    /**
     * Title shared by both dialog builders and read when the dialog is built, which is why each
     * public method sets it first.
     */
    private static String mTitle = null;

    /**
     * Passes a null calendar and no bounds, so the picker opens on today's date with no range
     * limit.
     */
    public static void showDatePicker(DatePickedListener result, String title, int id, DialogInterface.OnCancelListener onCancelListener) {
        mTitle = title;
        showDatePicker(null, result, title, id,null, null, onCancelListener);
    }

    public static void showDatePicker(Calendar calendar, DatePickedListener result, String title, int id, Long minDate, Long maxDate, DialogInterface.OnCancelListener onCancelListener) {
        mTitle = title;
        // A null calendar means the picker starts at the current date and time.
        if (calendar == null) {
            CalendarTools.calendar = Calendar.getInstance();
        }
        else {
            CalendarTools.calendar = calendar;
        }
        chooseCalendarDateRange(result, id, minDate, maxDate, onCancelListener);
    }

    public static void showTimePicker(TimePickedListener result, String title, int id) {
        mTitle = title;
        chooseStartTime(result, id);
    }

    private static void chooseCalendarDateRange(DatePickedListener result, final int id, Long minDate, Long maxDate, DialogInterface.OnCancelListener onCancelListener) {
        // Calendar.MONTH is zero-based, as is the month DatePickerDialog expects and reports, so a
        // March date passes through as 2 and the listener also receives 2.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The id is echoed back unchanged, so one listener can tell which of several pickers
        // produced the date.
        DatePickerDialog dialog = new DatePickerDialog(TrackerApplication.getActivity(), R.style.pickerDialog, (view, year1, month1, dayOfMonth) -> result.onDatePicked(year1, month1, dayOfMonth, id), year, month, day);
        dialog.setTitle(mTitle);
        // Bounds are epoch milliseconds; a null leaves that side of the range open.
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != null) {
            dialog.getDatePicker().setMaxDate(maxDate);
        }
        if (onCancelListener != null) {
            dialog.setOnCancelListener(onCancelListener);
        }
        dialog.show();
    }

    private static void chooseStartTime(TimePickedListener result, int id) {

        // Always opens at 12:00 in 24-hour mode, regardless of the stored calendar.
        TimePickerDialog dialog = new TimePickerDialog(TrackerApplication.getActivity(), R.style.pickerDialog, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                // i is the hour from 0 to 23 and i1 is the minute, passed on with the caller's id.
                result.onTimePicked(i, i1, id);
            }
        }, 12, 0, true);

        dialog.setTitle(mTitle);
        dialog.show();

    }
}
