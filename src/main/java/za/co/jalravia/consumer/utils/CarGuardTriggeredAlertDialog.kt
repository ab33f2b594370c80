/*
 * Shows a dialog at once that cannot be cancelled, so back presses and outside taps do nothing.
 * Its only button, Deactivate, runs the given callback and closes it.
 */
package za.co.jalravia.consumer.utils

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import za.co.jalravia.consumer.R

object CarGuardTriggeredAlertDialog {
    fun carGuardTriggeredIgnitionOnDialog(
        context: Context,
        title: String,
        message: String,
        negativeCallback: () -> Unit,
    ) {
        AlertDialog.Builder(context, R.style.CarGuardTriggeredDialog)
            .setTitle(title)
            .setCancelable(false)
            .setMessage(message)
            .setNegativeButton(R.string.dialog_deactivate) { dialog, _ -> negativeCallback() }
            .create().show()
    }
}
