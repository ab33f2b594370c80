// Stand-in for the ArcGIS Runtime SDK (not served): a map layer, known by its name.
package com.esri.arcgisruntime.layers;

public abstract class Layer {
    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
