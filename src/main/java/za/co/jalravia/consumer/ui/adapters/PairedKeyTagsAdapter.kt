/*
 * Shows paired key tags, each as an editable alias field. A row whose friendly name equals the
 * add_key_tag string shows a title and chevron instead, and its clicks go to onAddKeyTagListener.
 * Binding fills the alias with the friendly name, or the serial number when that is null or empty.
 * Edits typed into a focused alias are written back into the item's friendlyName and passed to
 * onEditNameListener.
 */
package za.co.jalravia.consumer.ui.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputLayout

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.models.UnitAccessory

class PairedKeyTagsAdapter : RecyclerView.Adapter<PairedKeyTagsAdapter.TagViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder and used only to read the add_key_tag string when
     * binding.
     */
    private var mContext: Context? = null

    var items: ArrayList<UnitAccessory> = ArrayList()

    interface OnEditName {
        fun onTagNameEdited(accessory: UnitAccessory)
    }

    interface OnAddKeyTag {
        fun onAddKeyTagItemSelected()
    }

    var onEditNameListener: OnEditName? = null
    var onAddKeyTagListener: OnAddKeyTag? = null



    class TagViewHolder(val item: View): RecyclerView.ViewHolder(item) {
       val tagChevron: ImageView = item.findViewById(R.id.chevron_right)
       val tagTitle: TextView = item.findViewById(R.id.key_tag_title_tv)
       val tagAlias: TextInputLayout = item.findViewById(R.id.tag_alias)
       /**
        * Watcher attached during the last bind, kept so the next bind can detach it before
        * attaching a new one.
        */
       var aliasWatcher: TextWatcher? = null
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        mContext = parent.context
        return TagViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_key_tag, parent, false))
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val itemData = items[position]

        holder.aliasWatcher?.let { holder.tagAlias.editText?.removeTextChangedListener(it) }
        holder.aliasWatcher = null

        holder.tagAlias.editText?.setText(
            if (itemData.friendlyName.isNullOrEmpty()) {
                itemData.serialNo
            } else itemData.friendlyName)

        // Visibility is reset to the alias layout on every bind, since a recycled view may last
        // have shown the add-key-tag row.
        holder.tagAlias.visibility = View.VISIBLE
        holder.tagTitle.visibility = View.GONE
        holder.tagChevron.visibility = View.GONE

        if(itemData.friendlyName == mContext?.getString(R.string.add_key_tag)){
            holder.tagAlias.visibility = View.GONE
            holder.tagTitle.visibility = View.VISIBLE
            holder.tagTitle.text = itemData.friendlyName
            holder.tagChevron.visibility = View.VISIBLE
            holder.item.setOnClickListener {
                onAddKeyTagListener?.onAddKeyTagItemSelected()
            }
        }

        // A new watcher is added on every bind; the one from the previous bind is removed first,
        // so a recycled field holds only the watcher for its current item.
        val watcher = object: TextWatcher{
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                val hasFocus = holder.tagAlias.editText?.hasFocus() == true
                // Reports only while the field has focus, so text set while the field is unfocused
                // is ignored. It also reports only when the replaced and inserted lengths differ:
                // typing one character gives before 0, count 1 and is reported, while replacing
                // one character with one gives 1 and 1 and is not.
                if(before != count && hasFocus) {
                    itemData.friendlyName = s.toString()
                    onEditNameListener?.onTagNameEdited(itemData)
                }
            }
        }
        holder.aliasWatcher = watcher
        holder.tagAlias.editText?.addTextChangedListener(watcher)

    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Keeps the given list itself rather than a copy and rebinds every row.
     */
    fun updateAdapterItems(updateList: ArrayList<UnitAccessory>) {
        items = updateList
        notifyDataSetChanged()
    }
}
