/*
 * Finishes map setup once the base map loads, reaching the fragment through the BaseMapObserver
 * that registered it. On LOADED it sets up location display unless a playback layer exists, then
 * fits the view to the plotted vehicles, responders and user location.
 */
package za.co.jalravia.consumer.ui.fragments.map

import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener

import VehicleHelper.plotVehiclePoints

internal class BaseMapLoadStatusListener(private val observer: BaseMapObserver) : LoadStatusChangedListener {
    override fun loadStatusChanged(loadStatusChangedEvent: LoadStatusChangedEvent) {
        // Compares the status name as a string; any status other than LOADED, including a failed
        // load, is ignored.
        when (loadStatusChangedEvent.newLoadStatus.name) {
            "LOADED" -> {
                val fragment = observer.fragment

                if (fragment.mPlaybackLayer == null) {
                    fragment.setupLocationDisplay()
                }
                // Adds the vehicles overlay only when it exists, is not yet on the map view, and
                // the mode is VEHICLE or FIND; both branches refit the envelope.
                if (!fragment.mMapView.graphicsOverlays.contains(fragment.mVehiclesLayer)
                        && fragment.mVehiclesLayer != null
                        && (fragment.mViewMode == MapFragment.ViewMode.VEHICLE || fragment.mViewMode == MapFragment.ViewMode.FIND)
                ) {
                    fragment.mMapHelper?.addGraphicOverlay(fragment.mVehiclesLayer)
                    fragment.mMapHelper?.getEnvelope(
                            plotVehiclePoints(
                                    fragment.mVehicles,
                                    fragment.mResponders,
                                    fragment.mUserLocation
                            )
                    )
                } else {
                    fragment.mMapHelper?.getEnvelope(
                            plotVehiclePoints(
                                    fragment.mVehicles,
                                    fragment.mResponders,
                                    fragment.mUserLocation
                            )
                    )
                }
            }
        }
    }
}
