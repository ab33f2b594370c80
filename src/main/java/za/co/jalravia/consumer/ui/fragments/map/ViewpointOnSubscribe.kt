/*
 * Feeds the rotation stream: each subscription registers its own ViewpointListener on the
 * fragment's map view and sets a ViewpointCancellable, so cancelling removes exactly that
 * listener.
 */
package za.co.jalravia.consumer.ui.fragments.map

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

internal class ViewpointOnSubscribe(val fragment: MapFragment) : FlowableOnSubscribe<Double> {
    override fun subscribe(emitter: FlowableEmitter<Double>) {
        val listener = ViewpointListener(this, emitter)
        fragment.mMapView.addViewpointChangedListener(listener)

        emitter.setCancellable(ViewpointCancellable(this, listener))
    }
}
