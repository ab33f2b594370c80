// Stand-in for the ArcGIS Runtime SDK (not served): listener for a MapView's viewpoint changes.
package com.esri.arcgisruntime.mapping.view;

public interface ViewpointChangedListener {
    void viewpointChanged(ViewpointChangedEvent event);
}
