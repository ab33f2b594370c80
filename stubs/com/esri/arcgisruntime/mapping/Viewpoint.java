// Stand-in for the ArcGIS Runtime SDK (not served): where a map is looked at (geometry, scale, rotation).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Geometry;

public class Viewpoint {
    public enum Type { CENTER_AND_SCALE, BOUNDING_GEOMETRY }

    private final Geometry targetGeometry;
    private final double targetScale;

    public Viewpoint(Geometry targetGeometry) {
        this(targetGeometry, Double.NaN);
    }

    public Viewpoint(Geometry targetGeometry, double targetScale) {
        this.targetGeometry = targetGeometry;
        this.targetScale = targetScale;
    }

    public Geometry getTargetGeometry() {
        return targetGeometry;
    }

    public double getTargetScale() {
        return targetScale;
    }

    /** The stand-in never rotates the map. */
    public double getRotation() {
        return 0.0;
    }
}
