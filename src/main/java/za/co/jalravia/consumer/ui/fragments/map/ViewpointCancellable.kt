/*
 * When the rotation Flowable is cancelled, removes its listener from the fragment's map view so
 * updates stop.
 */
package za.co.jalravia.consumer.ui.fragments.map

import io.reactivex.functions.Cancellable

internal class ViewpointCancellable(private val subscriber: ViewpointOnSubscribe, private val listener: ViewpointListener): Cancellable {
    override fun cancel() {
        subscriber.fragment.mMapView.removeViewpointChangedListener(listener)
    }
}
