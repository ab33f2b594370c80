/*
 * Toggles playback on the shared PlaybackRunnable instance for the fragment held by the
 * originating click listener.
 */
package za.co.jalravia.consumer.ui.fragments.map

import za.co.jalravia.consumer.maps.PlaybackRunnable

internal class PlayPauseRunnable(private val clickListener: PlayPauseClickListener) : Runnable {
    override fun run() {
        (PlaybackRunnable.getInstance()).playPause(clickListener.fragment)
    }
}
