/*
 * Builds an AlertDialog.Builder from an optional title, message, icon and cancel flag, plus any
 * number of button descriptions, but does not show it. Each DialogClickListener carries a
 * DialogButtonTypeEnum that picks which of the three dialog buttons it fills. The caller still has
 * to create and show the dialog.
 */
package za.co.jalravia.consumer.utils

import android.content.Context

import androidx.appcompat.app.AlertDialog

class AlertDialogHelper {

    companion object {

        fun getAlertDialogBuilder(
            context: Context,
            title : String? = null,
            message : String? = null,
            isCancellable :Boolean = true,
            icon : Int = 0,
            vararg dialogClickListeners: DialogClickListener
        ): AlertDialog.Builder {
            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setMessage(message)

            // Zero means no icon, so the builder's default is left as it is.
            if (icon != 0) {
                builder.setIcon(icon)
            }

            builder.setCancelable(isCancellable)

            if (dialogClickListeners.isNotEmpty()) {
                // Listeners are applied in order, so a later one of the same type replaces the
                // earlier button's title and handler; for example, two NEGATIVE entries leave only
                // the second.
                for (dialogClickListener in dialogClickListeners) {
                    if (dialogClickListener.type == DialogButtonTypeEnum.POSITIVE) {
                        builder.setPositiveButton(
                            dialogClickListener.title,
                            dialogClickListener.onClickListener
                        )
                    } else if (dialogClickListener.type == DialogButtonTypeEnum.NEUTRAL) {
                        builder.setNeutralButton(
                            dialogClickListener.title,
                            dialogClickListener.onClickListener
                        )
                    } else if (dialogClickListener.type == DialogButtonTypeEnum.NEGATIVE) {
                        builder.setNegativeButton(
                            dialogClickListener.title,
                            dialogClickListener.onClickListener
                        )
                    }
                }
            }
            return builder
        }

    }

}
