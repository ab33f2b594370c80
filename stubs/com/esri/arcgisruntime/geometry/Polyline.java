// Stand-in for the ArcGIS Runtime SDK (not served): a line through a copy of the given points.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Geometry {
    final List<Point> points;

    public Polyline(PointCollection points) {
        super(points.spatialReference);
        this.points = new ArrayList<>(points);
    }
}
