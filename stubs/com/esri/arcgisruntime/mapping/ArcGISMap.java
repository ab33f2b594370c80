// Stand-in for the ArcGIS Runtime SDK (not served): a map of layers. It loads when a MapView shows
// it; the load finishes on a later turn of the main thread, so listeners added meanwhile hear of it.
package com.esri.arcgisruntime.mapping;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;

import java.util.ArrayList;
import java.util.List;

public class ArcGISMap {
    private final List<Layer> operationalLayers = new ArrayList<>();
    private final Basemap basemap = new Basemap();
    private final List<LoadStatusChangedListener> loadListeners = new ArrayList<>();
    private LoadStatus loadStatus = LoadStatus.NOT_LOADED;
    private Viewpoint initialViewpoint;
    private double maxScale;
    private double minScale;

    public List<Layer> getOperationalLayers() {
        return operationalLayers;
    }

    public Basemap getBasemap() {
        return basemap;
    }

    public Viewpoint getInitialViewpoint() {
        return initialViewpoint;
    }

    public void setInitialViewpoint(Viewpoint initialViewpoint) {
        this.initialViewpoint = initialViewpoint;
    }

    /** Largest scale (most zoomed in); 0 means no limit. */
    public double getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }

    /** Smallest scale (most zoomed out); 0 means no limit. */
    public double getMinScale() {
        return minScale;
    }

    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        loadListeners.add(listener);
    }

    /**
     * Always ends LOADED here; the SDK's map can also end FAILED_TO_LOAD.
     */
    public void loadAsync() {
        if (loadStatus != LoadStatus.NOT_LOADED) return;
        setLoadStatus(LoadStatus.LOADING);
        new Handler(Looper.getMainLooper()).post(() -> setLoadStatus(LoadStatus.LOADED));
    }

    private void setLoadStatus(LoadStatus status) {
        loadStatus = status;
        LoadStatusChangedEvent event = new LoadStatusChangedEvent(status);
        for (LoadStatusChangedListener l : new ArrayList<>(loadListeners)) l.loadStatusChanged(event);
    }
}
