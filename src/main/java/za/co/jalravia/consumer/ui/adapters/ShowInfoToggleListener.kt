/*
 * Toggles whether a general notification row shows its info, then invalidates the row's binding so
 * the layout reflects the new flag; showInfo must not be null.
 */
package za.co.jalravia.consumer.ui.adapters

import android.view.View

import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo
import za.co.jalravia.consumer.ui.viewholder.GeneralNotificationViewHolder

internal class ShowInfoToggleListener constructor(private val mGeneralInfo: VehicleNotificationInfo, private val holder: GeneralNotificationViewHolder) : View.OnClickListener {
    override fun onClick(v: View) {
        mGeneralInfo.showInfo =  !mGeneralInfo.showInfo!!
        holder.mBinding.invalidateAll()
    }
}
