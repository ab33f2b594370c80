/*
 * Shows a list of text pairs in a RecyclerView, inflating item_checklist for each row and binding
 * the first value to the header and the optional second value to the subheader.
 */
package za.co.jalravia.consumer.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import za.co.jalravia.consumer.R

class BluetoothCheckListAdapter(
    val list: ArrayList<Pair<String, String?>>
) : RecyclerView.Adapter<BluetoothCheckListAdapter.ChecklistItemViewHolder>() {

    /**
     * items refers to the constructor's list object rather than a copy, so changes to that list
     * appear only after the owner notifies the adapter.
     */
    var items = list

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChecklistItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checklist, parent, false)

        return ChecklistItemViewHolder(view)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ChecklistItemViewHolder, position: Int) {
        val item = items[position]

        holder.header.text = item.first

        // A null or blank subheader is made INVISIBLE rather than GONE, so the row keeps its
        // height; any old text stays in the view but cannot be seen.
        if (item.second.isNullOrBlank()) {
            holder.subheader.visibility = View.INVISIBLE
        } else {
            holder.subheader.visibility = View.VISIBLE
            holder.subheader.text = item.second
        }
    }

    class ChecklistItemViewHolder(val item: View) : RecyclerView.ViewHolder(item) {
        val header = item.findViewById<TextView>(R.id.header)

        val subheader = item.findViewById<TextView>(R.id.sub_header)
    }
}
