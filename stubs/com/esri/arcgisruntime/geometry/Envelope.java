// Stand-in for the ArcGIS Runtime SDK (not served): an axis-aligned rectangle.
package com.esri.arcgisruntime.geometry;

import java.util.Locale;

/**
 * Keeps four sides and a spatial reference; width, height, centre and Esri JSON derive from them,
 * writing NaN sides as strings.
 */
public class Envelope extends Geometry {
    final double xMin, yMin, xMax, yMax;

    public Envelope(Point center, double width, double height) {
        this(center.getX() - width / 2, center.getY() - height / 2,
                center.getX() + width / 2, center.getY() + height / 2, center.spatialReference);
    }

    Envelope(double xMin, double yMin, double xMax, double yMax, SpatialReference spatialReference) {
        super(spatialReference);
        this.xMin = xMin;
        this.yMin = yMin;
        this.xMax = xMax;
        this.yMax = yMax;
    }

    public double getWidth() {
        return xMax - xMin;
    }

    public double getHeight() {
        return yMax - yMin;
    }

    public Point getCenter() {
        return new Point((xMin + xMax) / 2, (yMin + yMax) / 2, Double.NaN, spatialReference);
    }

    /** Esri JSON of the envelope. */
    public String toJson() {
        String sr = spatialReference == null ? "" : ",\"spatialReference\":{\"wkid\":" + spatialReference.wkid + "}";
        return String.format(Locale.ROOT, "{\"xmin\":%s,\"ymin\":%s,\"xmax\":%s,\"ymax\":%s%s}",
                num(xMin), num(yMin), num(xMax), num(yMax), sr);
    }

    private static String num(double v) {
        return Double.isNaN(v) ? "\"NaN\"" : Double.toString(v);
    }
}
