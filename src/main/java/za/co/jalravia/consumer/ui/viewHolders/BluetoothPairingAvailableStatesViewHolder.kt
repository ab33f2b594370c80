/*
 * Holds one row's checkbox image, two text views and loading spinner, looked up once from the row
 * view so an adapter can update them on each rebind without searching the layout again.
 */
package za.co.jalravia.consumer.ui.viewHolders

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import za.co.jalravia.consumer.R

class BluetoothPairingAvailableStatesViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
    val mCheckBox: ImageView = rootView.findViewById(R.id.checkbox_imgv)

    val mDescription: TextView = rootView.findViewById(R.id.description_tv)

    val mProcessDescription: TextView = rootView.findViewById(R.id.process_description)

    val mLoadingIndicator: ProgressBar = rootView.findViewById(R.id.loading_indicator)

}
