// Stand-in for the ArcGIS Runtime SDK (not served): tells that a MapView's viewpoint changed.
package com.esri.arcgisruntime.mapping.view;

public final class ViewpointChangedEvent {
    ViewpointChangedEvent() {
    }
}
