// Stand-in for the ArcGIS Runtime SDK (not served): a point, x before y (longitude, latitude).
package com.esri.arcgisruntime.geometry;

public class Point extends Geometry {
    private final double x;
    private final double y;
    /**
     * No getZ(), though the SDK's Point has one.
     */
    private final double z;

    public Point(double x, double y) {
        this(x, y, Double.NaN, null);
    }

    public Point(double x, double y, double z, SpatialReference spatialReference) {
        super(spatialReference);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /** The core geometry: the stand-in's points are computed in Java and never change, so a point is its own. */
    public Point getInternal() {
        return this;
    }

    @Override
    public String toString() {
        return "Point: [" + x + ", " + y + (Double.isNaN(z) ? "" : ", " + z) + "]"
                + (spatialReference == null ? "" : " SR: " + spatialReference.wkid);
    }
}
