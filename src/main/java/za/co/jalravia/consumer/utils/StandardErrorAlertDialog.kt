/*
 * Shows an error dialog at once with a single OK button.
 */
package za.co.jalravia.consumer.utils

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import za.co.jalravia.consumer.R

//Basic alert dialog to display error messages (eg from validation)
object StandardErrorAlertDialog {
    /**
     * Passing null as the listener means OK only closes the dialog.
     */
    fun standardInvalidErrorDialog(context: Context, title: String, errorMessage: String){
        AlertDialog.Builder(context, R.style.StandardErrorDialogTheme)
            .setTitle(title)
            .setMessage(errorMessage)
            .setPositiveButton(R.string.dialog_ok, null)
            .create()
            .show()
    }

    /**
     * Uses the AppCompat light dialog theme instead of the error theme, and OK runs the given
     * listener before the dialog closes.
     */
    fun standardInvalidErrorDialog(context: Context, title: String, errorMessage: String, clickListener: DialogInterface.OnClickListener){
        AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog)
            .setTitle(title)
            .setMessage(errorMessage)
            .setPositiveButton(R.string.dialog_ok, clickListener)
            .create()
            .show()
    }
}
