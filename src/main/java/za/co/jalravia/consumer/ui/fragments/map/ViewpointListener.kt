/*
 * Forwards each viewpoint change on the fragment's map view to a Flowable emitter as the current
 * rotation value.
 */
package za.co.jalravia.consumer.ui.fragments.map

import com.esri.arcgisruntime.mapping.Viewpoint
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener

import io.reactivex.FlowableEmitter

internal class ViewpointListener(private val subscriber: ViewpointOnSubscribe, private val emitter: FlowableEmitter<Double>) :
        ViewpointChangedListener {
    override fun viewpointChanged(event: ViewpointChangedEvent?) {
        /* when the emitter is cancelled,
           dont bother emitting anymore rotation updates */
        if (emitter.isCancelled) {
            return
        }

        // The event argument goes unused; the rotation is read from the map view's current
        // bounding-geometry viewpoint instead.
        val currentViewpoint = subscriber.fragment.mMapView.getCurrentViewpoint(Viewpoint.Type.BOUNDING_GEOMETRY)
        val rotation = currentViewpoint.rotation
        emitter.onNext(rotation)
    }
}
