package za.co.jalravia.consumer.ui.fragments.map

import com.esri.arcgisruntime.mapping.view.LocationDisplay

/*
 * Location listener that ignores every location change.
 */
internal object IgnoreLocationChangedListener : LocationDisplay.LocationChangedListener {
    /**
     * Registering this keeps location display running while dropping every update.
     */
    override fun onLocationChanged(locationChangedEvent: LocationDisplay.LocationChangedEvent?) {
        // nothing
    }
}
