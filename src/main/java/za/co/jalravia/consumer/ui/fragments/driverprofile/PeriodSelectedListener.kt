/*
 * Records the index of the share-period choice tapped in a dialog list into a shared IntRef. The
 * confirm listener reads that value later.
 */
package za.co.jalravia.consumer.ui.fragments.driverprofile

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class PeriodSelectedListener(private val shareJourneyPeriodSelected: Ref.IntRef) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        shareJourneyPeriodSelected.element = which
    }
}
