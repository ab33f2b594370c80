/*
 * Dialog button listener that closes its dialog whichever button was pressed. It is shared as a
 * single object.
 */
package za.co.jalravia.consumer.ui.fragments.driverprofile

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
