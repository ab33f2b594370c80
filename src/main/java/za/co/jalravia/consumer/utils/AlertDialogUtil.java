package za.co.jalravia.consumer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import timber.log.Timber;

import za.co.jalravia.consumer.R;

/**
 * Dialog utility class that allows the use of a dialog message
 */
public class AlertDialogUtil {

    /**
     * One builder and one loading dialog are shared across all calls, so a second
     * showLoadingDialog dismisses the earlier dialog before replacing the reference.
     */
    private static AlertDialog.Builder alertDialogBuilder;
    private static Dialog dialog;
    /**
     * Holds the last message dialog so a new message is skipped while one is still showing.
     */
    private static AlertDialog messageDialog;

    public AlertDialogUtil() {
    }

    /**
     * Builder for an action list dialog with a Cancel button
     */
    public static AlertDialog.Builder getActionListAlertDialog(Context context) {
        // Returns null rather than a builder when no context is given, so callers must check
        // before chaining.
        if (context != null) {
            alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setNegativeButton(
                    "Cancel",
                    (dialog, id) -> dialog.dismiss());

            return alertDialogBuilder;
        } else {
            return null;
        }

    }


    /**
     * Show a loading dialog
     */
    public static void showLoadingDialog(Context context, String message) {
        hideLoadingDialog();
        alertDialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.progress_dialog, null);
        TextView msg = v.findViewById(R.id.loading_msg);
        msg.setText(message);
        alertDialogBuilder.setView(v);
        dialog = alertDialogBuilder.create();
        // Not cancelable, so the loading dialog stays until hideLoadingDialog is called.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Hide a loading dialog
     */
    public static void hideLoadingDialog() {
        // Safe to call before any loading dialog was shown; it does nothing then.
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * Show a default message dialog
     *
     * @param title   - Title of message
     * @param message - Message to show
     */
    public static void showMessage(String title, String message, Context context) {
        showMessage(title, message, context, null, null);
    }


    /**
     * Show a default message dialog
     *
     * @param title   - Title of message
     * @param message - Message to show
     */
    public static void showMessage(String title, String message, Context context, String buttonTitle, DialogInterface.OnClickListener buttonListener) {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        if (!TextUtils.isEmpty(title))
            alertDialogBuilder.setTitle(title);

        // An empty or null message shows nothing at all, even when a title was given.
        if (TextUtils.isEmpty(message))
            return;
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        // Falls back to the ok_btn string when no button title is supplied; a null listener just
        // closes the dialog.
        if (!TextUtils.isEmpty(buttonTitle))
            alertDialogBuilder.setNeutralButton(buttonTitle, buttonListener);
        else
            alertDialogBuilder.setNeutralButton(context.getResources().getString(R.string.ok_btn), buttonListener);


        // The cast needs an Activity context; any other context throws here and is only logged.
        try {
            // check if app is not in a finishing state
            if (!((Activity) context).isFinishing()) {

                // Only one message dialog is shown at a time; later messages are dropped while it
                // is visible.
                if (messageDialog == null || !messageDialog.isShowing()) {
                    messageDialog = alertDialogBuilder.create();
                    messageDialog.show();
                }
            }
        } catch (Exception ex) {
            Timber.e(ex);
        }
    }

}
