// Stand-in for the map SDK's internal CoreLocation (not served): the native core's location, the part
// every kind of location has.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.geometry.Point;

import java.util.Calendar;

public class CoreLocation {
    private final Calendar timestamp;
    private final Point position;
    private final double velocity;
    private final double course;

    CoreLocation(Calendar timestamp, Point position, double velocity, double course) {
        this.timestamp = timestamp;
        this.position = position;
        this.velocity = velocity;
        this.course = course;
    }

    /** The time of the fix (UTC). */
    public Calendar a() {
        return timestamp;
    }

    public Point b() {
        return position;
    }

    /** The speed over the ground, metres per second. */
    public double c() {
        return velocity;
    }

    /** The course over the ground, degrees from true north. */
    public double d() {
        return course;
    }
}
