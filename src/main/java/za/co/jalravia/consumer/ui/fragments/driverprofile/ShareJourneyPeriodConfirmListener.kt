package za.co.jalravia.consumer.ui.fragments.driverprofile

import android.content.DialogInterface
import android.widget.Toast
import kotlin.jvm.internal.Ref
import za.co.jalravia.consumer.R

/**
 * Handles the confirm button of the share-journey period dialog. It reads the index that
 * PeriodSelectedListener stored in the shared IntRef. A negative index means no period has been
 * chosen yet: a toast asks for one and the dialog stays open. Otherwise it shows the chosen label,
 * requests a share link for the selected vehicle with an expiry chosen from that index, and
 * dismisses the dialog.
 */
class ShareJourneyPeriodConfirmListener(
    val profile: DriverProfile,
    private val shareJourneyPeriodSelected: Ref.IntRef,
    private val options: Array<String>
) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when {
            shareJourneyPeriodSelected.element >= 0 -> {
                profile.binding.incGuard.edtvwSharePeriod.setText(
                    options[shareJourneyPeriodSelected.element])
                // With no selected vehicle, only the label is updated and no link is requested.
                // The dialog is still dismissed.
                if (profile.driverProfileViewModel.selectedVehicle.value != null) {
                    profile.showShareJourneyOptionsProgressBar()
                    // Index 0 gives 3600, index 1 gives 86400, index 2 gives 172800, and any other
                    // index gives 600.
                    val expireIn: Int = when (shareJourneyPeriodSelected.element) {
                        0 -> {
                            60 * 60
                        }
                        1 -> {
                            60 * 60 * 24
                        }
                        2 -> {
                            60 * 60 * 24 * 2
                        }
                        else -> {
                            60 * 10
                        }
                    }

                    // The result is observed on the profile's view lifecycle, so it stops being
                    // delivered once that view is destroyed.
                    profile.driverProfileViewModel
                        .shareJourney(expireIn)
                        .observe(profile.viewLifecycleOwner, ShareLinkObserver(this))
                }
                dialog?.dismiss()
            }
            else -> {
                Toast.makeText(
                    profile.requireContext(),
                    profile.getString(R.string.select_a_period),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
