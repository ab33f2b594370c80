/*
 * A shared dialog button handler that unchecks the navigation drawer's radio group, then dismisses
 * the dialog.
 */
package za.co.jalravia.consumer.ui.fragments.map

import android.content.DialogInterface
import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment

internal object DialogUncheckListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        NavigationDrawerFragment.uncheckRadioGroup()
        dialog.dismiss()
    }
}
