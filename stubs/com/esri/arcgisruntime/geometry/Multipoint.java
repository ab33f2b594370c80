// Stand-in for the ArcGIS Runtime SDK (not served): a set of points with its extent.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public class Multipoint extends Geometry {
    private final List<Point> points = new ArrayList<>();

    public Multipoint(Iterable<Point> points) {
        super(null);
        for (Point p : points) this.points.add(p);
    }

    /** The smallest envelope holding every point; NaN sides when there are none. */
    public Envelope getExtent() {
        double xMin = Double.NaN, yMin = Double.NaN, xMax = Double.NaN, yMax = Double.NaN;
        SpatialReference sr = null;
        for (Point p : points) {
            if (sr == null) sr = p.spatialReference;
            xMin = Double.isNaN(xMin) ? p.getX() : Math.min(xMin, p.getX());
            yMin = Double.isNaN(yMin) ? p.getY() : Math.min(yMin, p.getY());
            xMax = Double.isNaN(xMax) ? p.getX() : Math.max(xMax, p.getX());
            yMax = Double.isNaN(yMax) ? p.getY() : Math.max(yMax, p.getY());
        }
        return new Envelope(xMin, yMin, xMax, yMax, sr);
    }
}
