/*
 * Reacts to the Boolean result of an avatar upload for one vehicle in the driver profile screen.
 * On every result, success or failure, it asks the profile's view model to reload that vehicle's
 * avatar from the network. On a false result it also builds a failure dialog through
 * AlertDialogHelper, with a single neutral "continue" button.
 */
package za.co.jalravia.consumer.ui.fragments.driverprofile

import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.utils.AlertDialogHelper
import za.co.jalravia.consumer.utils.DialogButtonTypeEnum
import za.co.jalravia.consumer.utils.DialogClickListener

class AvatarUpdateObserver(
    private val sVehicle: Vehicle,
    private val driverProfile: DriverProfile,
    private val thumb: Ref.ObjectRef<*>
) :
    Observer<Boolean> {
    override fun onChanged(t: Boolean?) {
        driverProfile.driverProfileViewModel.updateAvatarFromNetwork(sVehicle.id)
        if (!t!!) {
            AlertDialogHelper.getAlertDialogBuilder(
                driverProfile.requireContext(),
                driverProfile.getString(R.string.failed_to_update_avatar),
                driverProfile.getString(R.string.something_went_wrong),
                true,
                0,
                DialogClickListener(DialogButtonTypeEnum.NEUTRAL, driverProfile.getString(R.string.continue_but), null)
            )
        }
    }
}
