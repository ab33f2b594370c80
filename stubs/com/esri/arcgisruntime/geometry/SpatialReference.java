// Stand-in for the ArcGIS Runtime SDK (not served): a spatial reference known by its well-known id.
package com.esri.arcgisruntime.geometry;

/**
 * No getWkid(), which the SDK's SpatialReference has.
 */
public final class SpatialReference {
    final int wkid;

    SpatialReference(int wkid) {
        this.wkid = wkid;
    }
}
