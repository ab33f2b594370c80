// Stand-in for the map SDK's LocationDataSource (not served): only its Location, the base of NMEA locations.
package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreLocation;

import java.util.Calendar;

public abstract class LocationDataSource {
    public static class Location {
        private final CoreLocation coreLocation;

        protected Location(CoreLocation coreLocation) {
            this.coreLocation = coreLocation;
        }

        public Calendar getTimeStamp() {
            return coreLocation.a();
        }

        public Point getPosition() {
            return coreLocation.b();
        }

        /** Metres per second. */
        public double getVelocity() {
            return coreLocation.c();
        }

        /** Degrees from true north. */
        public double getCourse() {
            return coreLocation.d();
        }

        public CoreLocation getInternal() {
            return coreLocation;
        }
    }
}
