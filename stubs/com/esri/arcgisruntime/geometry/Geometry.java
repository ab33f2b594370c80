// Stand-in for the ArcGIS Runtime SDK (com.esri.arcgisruntime, not served): base of the geometries.
package com.esri.arcgisruntime.geometry;

/**
 * No getSpatialReference(), which the SDK's Geometry has.
 */
public abstract class Geometry {
    final SpatialReference spatialReference;

    Geometry(SpatialReference spatialReference) {
        this.spatialReference = spatialReference;
    }
}
