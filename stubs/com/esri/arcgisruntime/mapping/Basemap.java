// Stand-in for the ArcGIS Runtime SDK (not served): the base layers under a map.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;

import java.util.ArrayList;
import java.util.List;

public class Basemap {
    private final List<Layer> baseLayers = new ArrayList<>();

    public List<Layer> getBaseLayers() {
        return baseLayers;
    }
}
