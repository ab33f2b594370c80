/*
 * Treats each new value as a refresh interval in minutes. It puts the map fragment into follow
 * mode, refreshes vehicles, shows the find control and starts a one-second countdown. The
 * countdown labels the following toolbar with the seconds left and updates the vehicle location
 * when it ends.
 */
package za.co.jalravia.consumer.ui.fragments.map

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import za.co.jalravia.consumer.R

internal class VehicleLocationObserver(private val fragment: MapFragment): Observer<Double>  {

    override fun onChanged(i: Double) {
        // A zero interval falls back to one minute, so 0.5 gives 30000 ms and 0 gives 60000 ms.
        val time: Long = ((i.takeIf { it != 0.0 } ?: 1.0) * 60000).toLong()
        fragment.mIsFollowing = true
        fragment.refreshMapVehiclesWhileFollowing()
        fragment.showFindControl()

        fragment.mCountDownTimer = object: CountDownTimer(time, 1000){
            override fun onTick(millisUntilFinished: Long) {
                val timer = fragment.mFollowingToolBar.findViewById<View>(R.id.map_distance_label) as TextView
                timer.setText((millisUntilFinished / 1000).toString() + "s")

                val label = fragment.mFollowingToolBar.findViewById<View>(R.id.textView6) as TextView
                label.text = "Time until refresh: "
            }

            override fun onFinish() {
                fragment.updateVehicleLocationOnMap()
            }
        }.start()
    }
}
