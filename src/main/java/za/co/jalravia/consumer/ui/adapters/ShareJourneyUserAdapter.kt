/*
 * Lists share-trip users, inflating each row with data binding and setting the row's user from the
 * list given at construction.
 */
package za.co.jalravia.consumer.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.databinding.MySimpleListItemSmallBinding
import za.co.jalravia.consumer.services.responses.share_my_trip.ShareLinkInfo

class ShareJourneyUserAdapter(context: Context?, resource: Int, private val users: ArrayList<ShareLinkInfo.User>) :
    ArrayAdapter<ShareLinkInfo.User>(context!!, resource, users) {

    private lateinit var layoutInflater : LayoutInflater

    companion object{
        private var instance: ShareJourneyUserAdapter? = null

        /**
         * Creates the adapter from the application context on the first call only. Later calls
         * return that same instance, and their resource and users are not used. A null context on
         * the first call reaches context!! and throws.
         */
        fun getInstance(context: Context?, resource: Int, users: ArrayList<ShareLinkInfo.User>): ShareJourneyUserAdapter {
            if (instance == null){
                this.instance = ShareJourneyUserAdapter(context?.applicationContext, resource, users)
            }

            return this.instance!!
        }
    }

    /**
     * Inflates a new binding on every call without reusing convertView; executePendingBindings
     * applies the user to the views before the row is returned.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        layoutInflater = LayoutInflater.from(parent.context)
        val itemBinding = DataBindingUtil.inflate<ViewDataBinding>(layoutInflater, R.layout.my_simple_list_item_small, parent, false) as MySimpleListItemSmallBinding
        itemBinding.user = getItem(position)
        itemBinding.executePendingBindings()
        return itemBinding.root
    }

    override fun getItem(position: Int): ShareLinkInfo.User {
        return users[position]
    }

    override fun getCount(): Int {
        return users.size
    }
}
