/*
 * Drives a step-by-step pairing progress list in which each row is a FobActivity paired with a
 * flag, and currentSelectedIndex marks the current step. Rows before that index show a check icon
 * and their description. The current row, if its flag is set, shows its description with either a
 * spinner or the check box. Any other row shows a grey circle and no description. updateListItems
 * replaces the list and updateItemState moves the current step; both redraw every row.
 */
package za.co.jalravia.consumer.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.FobActivity
import za.co.jalravia.consumer.ui.viewHolders.BluetoothPairingAvailableStatesViewHolder

class BluetoothPairingAvailableStatesAdapter : RecyclerView.Adapter<BluetoothPairingAvailableStatesViewHolder>() {
    private var currentSelectedIndex = 0

    private var listItems = ArrayList<Pair<Boolean, FobActivity>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BluetoothPairingAvailableStatesViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.item_bluetooth_pairing_available_states, parent, false)
        return BluetoothPairingAvailableStatesViewHolder(view)
    }

    fun updateListItems(items: ArrayList<Pair<Boolean, FobActivity>>?) {
        // A null argument keeps the current list but still redraws every row.
        if(null != items)
        {
            // The caller's list object is kept rather than copied, so updateItemState writes into
            // that same list.
            this.listItems = items
        }

        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onBindViewHolder(holder: BluetoothPairingAvailableStatesViewHolder, position: Int) {
        val item = listItems[position]

        holder.mDescription.text = item.second.activityName

        when {
            // Example: with currentSelectedIndex 2, rows 0 and 1 take this branch, row 2 takes the
            // next branch only if its flag is true, and rows 3 onward fall to the else branch.
            currentSelectedIndex > position -> {
                holder.mProcessDescription.text = item.second.description
                holder.mCheckBox.setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.mCheckBox.context,
                        R.drawable.ic_active_check
                    )
                )
                holder.mLoadingIndicator.visibility = View.GONE
                holder.mCheckBox.visibility = View.VISIBLE
            }
            item.first && currentSelectedIndex == position -> {
                holder.mProcessDescription.text = item.second.description


                // A description containing "to start pairing", in any case, shows the check box
                // instead of the loading spinner. This branch leaves the check box image as the
                // holder last had it.
                if(item.second.description.contains("to start pairing", true) ){
                    holder.mCheckBox.visibility = View.VISIBLE
                    holder.mLoadingIndicator.visibility = View.GONE
                }else {
                    holder.mCheckBox.visibility = View.GONE
                    holder.mLoadingIndicator.visibility = View.VISIBLE
                }


            }
            else -> {
                holder.mProcessDescription.text = ""
                holder.mCheckBox.setImageDrawable(
                    ContextCompat.getDrawable(
                        holder.mCheckBox.context,
                        R.drawable.circle_grey
                    )
                )
                holder.mCheckBox.visibility = View.VISIBLE
                holder.mLoadingIndicator.visibility = View.GONE
            }
        }
    }

    /**
     * indexOf compares Pairs by equality, flag included, and takes the first match. If no entry
     * matches, the index is -1 and the set call throws IndexOutOfBoundsException.
     */
    fun updateItemState(item: Pair<Boolean, FobActivity>, isSelected: Boolean) {
        currentSelectedIndex = listItems.indexOf(item)

        listItems[currentSelectedIndex] = Pair(isSelected, item.second)

        notifyDataSetChanged()
    }
}
