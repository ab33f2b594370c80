/*
 * Fills one emergency-contact row from an EmergencyContactInfo through data binding and makes the
 * whole row clickable with the caller's listener.
 */
package za.co.jalravia.consumer.ui.viewHolders

import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import za.co.jalravia.consumer.api.models.EmergencyContactInfo
import za.co.jalravia.consumer.databinding.DriverProfileEmergencyContactItemBinding

class EmergencyContactsViewHolder(var mBinding: DriverProfileEmergencyContactItemBinding) :
    RecyclerView.ViewHolder(mBinding.root) {
    fun bind(info: EmergencyContactInfo, listener: View.OnClickListener) {
        mBinding.setData(info)
        // Marks every binding expression dirty so the new data is re-evaluated even if fields
        // changed in place.
        mBinding.notifyChange()
        itemView.setOnClickListener(listener)
        // Posted to the main looper, so the pending bindings apply on a later pass of the main
        // thread, not inside bind.
        Handler(Looper.getMainLooper()).post { mBinding.executePendingBindings() }
    }
}
