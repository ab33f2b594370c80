// Stand-in for the ArcGIS Runtime SDK (not served): tells a listener the new load status.
package com.esri.arcgisruntime.loadable;

public final class LoadStatusChangedEvent {
    private final LoadStatus newLoadStatus;

    public LoadStatusChangedEvent(LoadStatus newLoadStatus) {
        this.newLoadStatus = newLoadStatus;
    }

    public LoadStatus getNewLoadStatus() {
        return newLoadStatus;
    }
}
