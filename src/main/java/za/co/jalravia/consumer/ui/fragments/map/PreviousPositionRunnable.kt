/*
 * Moves the shared PlaybackRunnable instance back one position for the fragment held by the
 * originating click listener.
 */
package za.co.jalravia.consumer.ui.fragments.map

import za.co.jalravia.consumer.maps.PlaybackRunnable

internal class PreviousPositionRunnable(private val clickListener: PreviousClickListener) : Runnable {
    override fun run() {
        (PlaybackRunnable.getInstance()).previousPosition(clickListener.fragment)
    }
}
