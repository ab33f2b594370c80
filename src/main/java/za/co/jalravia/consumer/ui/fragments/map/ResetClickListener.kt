/*
 * Defers a playback reset by posting a ResetPositionRunnable to a Handler on the current thread
 * for each click.
 */
package za.co.jalravia.consumer.ui.fragments.map

import android.os.Handler
import android.view.View

internal class ResetClickListener(val fragment: MapFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        Handler().post(ResetPositionRunnable(this))
    }
}
