/*
 * Defers play/pause by posting a PlayPauseRunnable to a Handler on the current thread for each
 * click.
 */
package za.co.jalravia.consumer.ui.fragments.map

import android.os.Handler
import android.view.View

internal class PlayPauseClickListener(val fragment: MapFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        Handler().post(PlayPauseRunnable(this))
    }
}
