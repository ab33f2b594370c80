// Stand-in for the ArcGIS Runtime SDK (not served): listener for load status changes.
package com.esri.arcgisruntime.loadable;

public interface LoadStatusChangedListener {
    void loadStatusChanged(LoadStatusChangedEvent loadStatusChangedEvent);
}
