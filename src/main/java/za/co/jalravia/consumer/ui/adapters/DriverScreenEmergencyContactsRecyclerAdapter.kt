/*
 * Lists emergency contacts in a RecyclerView through data binding, numbering each row with its
 * rank plus one and handing the click listener to every view holder. The companion getInstance
 * keeps one adapter and reuses it while the same list and listener objects are passed. updateData
 * refills the adapter's own list in rank order, and getEmergencyContacts returns that same list.
 */
package za.co.jalravia.consumer.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.api.models.EmergencyContactInfo
import za.co.jalravia.consumer.databinding.DriverProfileEmergencyContactItemBinding
import za.co.jalravia.consumer.ui.viewHolders.EmergencyContactsViewHolder

class DriverScreenEmergencyContactsRecyclerAdapter(
    private var data: ArrayList<EmergencyContactInfo>,
    private val m_onItemClickListener: View.OnClickListener
) : RecyclerView.Adapter<EmergencyContactsViewHolder>() {

    companion object {
        /**
         * One shared instance: later getInstance calls with the same data and listener return it;
         * a different data list or listener replaces it with a new adapter.
         */
        private var instance: DriverScreenEmergencyContactsRecyclerAdapter? = null

        fun getInstance(
            data: ArrayList<EmergencyContactInfo>,
            m_onItemClickListener: View.OnClickListener
        ): DriverScreenEmergencyContactsRecyclerAdapter {
            // These are identity checks, not equality checks: a new list object holding the same
            // contacts still builds a new adapter.
            if (instance == null || instance!!.data !== data ||
                instance!!.m_onItemClickListener !== m_onItemClickListener)
                instance = DriverScreenEmergencyContactsRecyclerAdapter(
                    data,
                    m_onItemClickListener
                )

            return instance!!
        }
    }

    /**
     * Holds only the most recently inflated binding; each view holder is built from the binding
     * made for it.
     */
    private var binding: DriverProfileEmergencyContactItemBinding? = null
    private var layoutInflater: LayoutInflater? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmergencyContactsViewHolder {

        // The inflater is taken once, from the first parent's context, and reused for later rows.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        binding = DataBindingUtil.inflate(
            layoutInflater!!,
            R.layout.driver_profile_emergency_contact_item,
            parent,
            false
        )

        return EmergencyContactsViewHolder(binding!!)
    }

    override fun getItemCount(): Int {
        return this.data.size
    }

    override fun onBindViewHolder(holder: EmergencyContactsViewHolder, position: Int) {
        val item = data[position]
        holder.bind(item,m_onItemClickListener)

        // Example: rank 0 shows "1". A null rank makes the sum null, so the dot shows "null".
        holder.mBinding.nameDot.text = (item.rank?.plus(1)).toString()
    }

    fun updateData(newData: List<EmergencyContactInfo>){
        this.data.clear()
        // compareBy orders null before any other value, so contacts with a null rank come first.
        this.data.addAll(newData.sortedWith(compareBy { it.rank }))
        this.notifyDataSetChanged()
    }

    fun getEmergencyContacts(): ArrayList<EmergencyContactInfo>{
        return this.data
    }


}
