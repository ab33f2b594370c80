/*
 * Dialog button handler that clears the navigation drawer's radio group and then dismisses the
 * dialog when one is given; which button was pressed is ignored.
 */
package za.co.jalravia.consumer.ui.fragments.map

import android.content.DialogInterface

import za.co.jalravia.consumer.ui.fragments.NavigationDrawerFragment

internal object UncheckRadioClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        NavigationDrawerFragment.uncheckRadioGroup()
        dialog?.dismiss()
    }
}
