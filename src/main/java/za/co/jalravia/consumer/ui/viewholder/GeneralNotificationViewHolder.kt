/*
 * Holds one notification row's binding so a RecyclerView adapter can reuse the row.
 */
package za.co.jalravia.consumer.ui.viewholder

import androidx.recyclerview.widget.RecyclerView

import za.co.jalravia.consumer.databinding.RowItemNotificationBinding

class GeneralNotificationViewHolder(var mBinding: RowItemNotificationBinding) :
    RecyclerView.ViewHolder(mBinding.root)
