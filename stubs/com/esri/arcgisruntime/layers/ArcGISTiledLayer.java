// Stand-in for the ArcGIS Runtime SDK (not served): a tiled map service layer at a URL (never fetched).
package com.esri.arcgisruntime.layers;

public class ArcGISTiledLayer extends Layer {
    private final String uri;

    public ArcGISTiledLayer(String uri) {
        this.uri = uri;
    }
}
