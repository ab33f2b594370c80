package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.h.b.j;
import com.esri.arcgisruntime.internal.jni.CoreLocation;
import com.esri.arcgisruntime.internal.jni.CoreNMEADataSource;
import com.esri.arcgisruntime.internal.jni.CoreNMEALocation;
import com.esri.arcgisruntime.internal.jni.CoreNMEASatelliteInfo;
import com.esri.arcgisruntime.internal.jni.ep;
import com.esri.arcgisruntime.internal.jni.er;
import com.esri.arcgisruntime.internal.p.a;
import com.esri.arcgisruntime.internal.p.af;
import com.esri.arcgisruntime.internal.p.b;
import com.esri.arcgisruntime.internal.p.e;
import com.esri.arcgisruntime.internal.p.i;

import java.util.Calendar;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A data source that parses National Marine Electronics Association
 * (NMEA) data to create locations.
 */
public final class NmeaDataSource {
    /**
     * Held for the life of this object; every getter and parseData forward to it, so it is never
     * null after construction.
     */
    private final CoreNMEADataSource mCoreNmeaDataSource;
    /**
     * Kept in a field so the callback stays reachable for as long as this source is, since the
     * core object holds it only through the registration below.
     */
    private final ep mCoreLocationChangedCallbackListener;
    /**
     * Copy-on-write so listeners can be added or removed from another thread, or from inside a
     * callback, while a dispatch loop is iterating without a ConcurrentModificationException.
     */
    private final List<j<LocationChangedListener, LocationChangedEvent>> mLocationChangedListeners = new CopyOnWriteArrayList<>();

    /**
     * Initializes a new NmeaDataSource.
     */
    public NmeaDataSource() {
        // Each public instance owns a fresh core parser; createFromInternal is the only way to
        // wrap an existing one.
        this(new CoreNMEADataSource());
    }

    /**
     * {@link NmeaDataSource} constructor
     *
     * @param coreNmeaDataSource the core NmeaDataSource object to wrap
     */
    private NmeaDataSource(CoreNMEADataSource coreNmeaDataSource) {
        super();
        mCoreNmeaDataSource = coreNmeaDataSource;
        // The callback is built before registration so the core never sees a half-set listener
        // field.
        mCoreLocationChangedCallbackListener = new ep() {
            @Override
            public void a(CoreNMEALocation nmeaLocation) {
                // Bail if no listeners attached.
                if (mLocationChangedListeners.isEmpty()) {
                    // Skips wrapping the core location when nobody would receive the event.
                    return;
                }

                // Build event.
                final LocationChangedEvent evt = new LocationChangedEvent(
                        NmeaDataSource.this, NmeaDataSource.Location.createFromInternal(nmeaLocation));

                // Notify our listeners.
                for (j<LocationChangedListener, LocationChangedEvent> l : mLocationChangedListeners) {
                    // Each dispatch sees the listener list as it was when the loop began; a
                    // listener added during this loop gets only later locations.
                    l.b(evt);
                }
            }
        };

        // Registration happens once per wrapper, so two wrappers made from the same core object
        // each register their own callback.
        mCoreNmeaDataSource.a(mCoreLocationChangedCallbackListener);
    }

    /**
     * Adds an {@link LocationChangedListener} to this NmeaDataSource object.
     *
     * @param listener the {@link LocationChangedListener} object to add
     */
    public void addLocationChangedListener(LocationChangedListener listener) {
        // Rejects a null listener up front so dispatch never has to check for one.
        e.a(listener, "locationChangedListener");

        // Add our listener.
        mLocationChangedListeners.add(new j<LocationChangedListener, LocationChangedEvent>(listener) {
            @Override
            protected void a(LocationChangedEvent locationChangedEvent) {
                listener.onLocationChanged(locationChangedEvent);
            }
        });
    }

    /**
     * Removes the previously-added {@link LocationChangedListener} object if it has already been added.
     *
     * @param listener the {@link LocationChangedListener} object to remove
     */
    public boolean removeLocationChangedListener(LocationChangedListener listener) {
        // Returns false when the listener was never added; the wrapper type j is matched back to
        // the listener inside j.a.
        return j.a(mLocationChangedListeners, listener);
    }

    /**
     * Passes a byte array of NMEA data to the parser.
     *
     * @param data Byte array of NMEA sentences
     */
    public void parseData(byte[] data) {
        // Locations come back through the registered callback, not through a return value, so
        // listeners must be attached before parsing to see them.
        mCoreNmeaDataSource.a(data);
    }

    /**
     * Returns the core NmeaDataSource object wrapped by this object.
     *
     * @return the core NmeaDataSource object wrapped by this object
     */
    public CoreNMEADataSource getInternal() {
        return mCoreNmeaDataSource;
    }

    /**
     * Creates a new {@link NmeaDataSource} object from a core object. Returns {@code null} if the given core object is {@code null}.
     *
     * @param coreNmeaDataSource the core {@link CoreNMEADataSource} object to wrap
     * @return a new {@link NmeaDataSource} object
     */
    public static NmeaDataSource createFromInternal(CoreNMEADataSource coreNmeaDataSource) {
        // Every call makes a new wrapper with its own listener list and its own core callback, so
        // two wrappers of one core object do not share listeners.
        return coreNmeaDataSource != null ? new NmeaDataSource(coreNmeaDataSource) : null;
    }

    /**
     * Listener notified when the NMEA data source reports a new location.
     */
    public interface LocationChangedListener {
        /**
         * Invoked when the location data changes.
         *
         * @param event The location data changed event.
         */
        void onLocationChanged(LocationChangedEvent event);
    }

    /**
     * Represents the location changed event object for a {@link LocationChangedListener}
     */
    public static final class LocationChangedEvent extends EventObject {
        private static final long serialVersionUID = 1L;
        private final NmeaDataSource mNmeaDataSource;
        private final Location mLocation;

        /**
         * {@link LocationChangedEvent} constructor
         *
         * @param nmeaDataSource the NmeaDataSource that raised the event
         * @param location       the new Location
         */
        public LocationChangedEvent(NmeaDataSource nmeaDataSource, Location location) {
            // EventObject needs a non-null source, so a null data source fails here.
            super(nmeaDataSource);
            mNmeaDataSource = nmeaDataSource;
            mLocation = location;
        }

        /**
         * Gets the NmeaDataSource that raised the event.
         *
         * @return the NmeaDataSource that raised the event
         */
        @Override
        public NmeaDataSource getSource() {
            // Narrows the return type so callers need no cast from Object.
            return mNmeaDataSource;
        }

        /**
         * Returns the new Location after the change.
         *
         * @return the new Location after the change
         */
        public Location getLocation() {
            return mLocation;
        }
    }

    /**
     * Encapsulates NMEA-specific location data.
     */
    public static final class Location extends LocationDataSource.Location {
        private final CoreNMEALocation mCoreNmeaLocation;
        /**
         * Left unset until first asked for; it is not final because getSatellites fills it in
         * lazily.
         */
        private List<SatelliteInfo> mSatellites;

        /**
         * {@link Location} constructor
         *
         * @param coreNmeaLocation a core {@link CoreNMEALocation} object to wrap
         */
        private Location(CoreNMEALocation coreNmeaLocation) {
            super(coreNmeaLocation);
            mCoreNmeaLocation = coreNmeaLocation;
        }

        /**
         * Creates a {@link Location} object from the given values.
         *
         * @param timestamp          the timestamp
         * @param position           the position of the location
         * @param pdop               the PDOP (Positional Dilution Of Precision)
         * @param hdop               the HDOP (Horizontal Dilution Of Precision)
         * @param vdop               the VDOP (Vertical Dilution Of Precision)
         * @param dgpsAge            the age of the DGPS (Differential Global Positioning System) correction
         * @param isValid            if {@code true} this is a valid fix
         * @param velocity           the speed over the ground
         * @param course             the course over the ground
         * @param horizontalAccuracy the horizontal accuracy
         * @param verticalAccuracy   the vertical accuracy
         * @param numberSatellites   the number of satellites
         * @param fixType            the type of position fix
         * @param satelliteInfoList  the list of satellites
         * @param accuracySource     the source of the accuracy information
         * @param geoidSeparation    the geoid separation
         */
        public Location(Calendar timestamp, Point position, double pdop,
                        double hdop, double vdop, double dgpsAge, boolean isValid, double velocity, double course,
                        double horizontalAccuracy, double verticalAccuracy, int numberSatellites, FixType fixType, Iterable<SatelliteInfo> satelliteInfoList,
                        AccuracyType accuracySource, double geoidSeparation) {
            // The core object is built first so the private constructor keeps its single-argument
            // form.
            this(createInternalLocation(timestamp, position, pdop, hdop, vdop, dgpsAge, isValid, velocity, course,
                    horizontalAccuracy, verticalAccuracy, numberSatellites, fixType, satelliteInfoList, accuracySource, geoidSeparation));
        }

        /**
         * Creates and returns the core {@link CoreNMEALocation} object given the list of incoming parameters.
         *
         * @see #Location(Calendar, Point, double, double, double, double, boolean, double, double, double, double,
         * int, FixType, Iterable, AccuracyType, double)
         */
        private static CoreNMEALocation createInternalLocation(Calendar timestamp, Point position,
                                                               double pdop, double hdop, double vdop, double dgpsAge, boolean isValid, double velocity,
                                                               double course, double horizontalAccuracy, double verticalAccuracy,
                                                               int numberSatellites, FixType fixType, Iterable<SatelliteInfo> satelliteInfoList,
                                                               AccuracyType accuracySource, double geoidSeparation) {
            // Check arguments.
            e.a(timestamp, "timeStamp");
            e.a(position, "position");
            e.a(fixType, "fixType");
            // The cast picks the Object overload of the null check for the Iterable argument.
            e.a((Object) satelliteInfoList, "satelliteInfoList");
            e.a(accuracySource, "accuracyType");
            // Enum and list arguments are turned into their core forms here; the numeric values
            // are passed on unchecked, so any range limits are the core's to enforce.
            return new CoreNMEALocation(i.a(timestamp), position.getInternal(), pdop, hdop, vdop, dgpsAge, isValid, velocity, course,
                    horizontalAccuracy, verticalAccuracy, numberSatellites, b.a(fixType), a.a(satelliteInfoList),
                    b.a(accuracySource), geoidSeparation);
        }

        /**
         * Returns the PDOP (Positional Dilution Of Precision).
         *
         * @return the Positional Dilution Of Precision value
         */
        public double getPdop() {
            return mCoreNmeaLocation.l();
        }

        /**
         * Returns the HDOP (Horizontal Dilution Of Precision).
         *
         * @return the Horizontal Dilution Of Precision value
         */
        public double getHdop() {
            return mCoreNmeaLocation.k();
        }

        /**
         * Returns the VDOP (Vertical Dilution Of Precision).
         *
         * @return the Vertical Dilution Of Precision value
         */
        public double getVdop() {
            return mCoreNmeaLocation.m();
        }

        /**
         * Returns the age of the DGPS (Differential Global Positioning System) correction.
         *
         * @return the age of the DGPS (Differential Global Positioning System) correction
         */
        public double getDgpsAge() {
            return mCoreNmeaLocation.j();
        }

        /**
         * Returns the reference station ID for the differential correction.
         *
         * @return the reference station ID for the differential correction
         */
        public int getReferenceStationId() {
            return mCoreNmeaLocation.q();
        }

        /**
         * Returns the type of fix.
         *
         * @return the type of fix
         */
        public FixType getFixType() {
            return b.a(mCoreNmeaLocation.o());
        }

        /**
         * Returns the satellites of this location, represented by {@link SatelliteInfo} objects.
         * The list is created on first access and cached.
         *
         * @return list of satellite information
         */
        public List<SatelliteInfo> getSatellites() {
            if (mSatellites == null) {
                // Not synchronized: two threads calling this at the same time may each build a
                // list, and the last one written is kept.
                mSatellites = af.a(mCoreNmeaLocation.r());
            }
            return mSatellites;
        }

        /**
         * Returns the source of the horizontal and vertical accuracy information.
         *
         * @return the source of the horizontal and vertical accuracy information
         */
        public AccuracyType getAccuracyType() {
            return b.a(mCoreNmeaLocation.n());
        }

        /**
         * Returns the geoid separation.
         *
         * @return the geoid separation
         */
        public double getGeoidSeparation() {
            return mCoreNmeaLocation.p();
        }

        /**
         * Returns the core NMEALocation object wrapped by this object.
         *
         * @return the core NMEALocation object wrapped by this object
         */
        @Override
        public CoreLocation getInternal() {
            // The return type is the base CoreLocation, but the object is always the
            // CoreNMEALocation passed to the constructor.
            return mCoreNmeaLocation;
        }

        /**
         * Creates a new {@link Location} object from a core object. Returns {@code null} if the given core object is {@code null}.
         *
         * @param coreLocation the core {@link CoreNMEALocation} object to wrap
         * @return a new {@link Location} object
         */
        public static Location createFromInternal(CoreNMEALocation coreLocation) {
            return coreLocation != null ? new Location(coreLocation) : null;
        }

        /**
         * Sources for horizontal and vertical accuracy
         */
        public enum AccuracyType {
            GST,
            GSA,
            GGA
        }

        /**
         * Types of GPS fix.
         */
        public enum FixType {
            /**
             * Invalid fix type.
             */
            INVALID,
            /**
             * Stand alone GPS fix type.
             */
            STANDARD,
            /**
             * Differential GPS fix type.
             */
            DGPS,
            /**
             * Precise GPS fix type.
             */
            PPS,
            /**
             * Real-time kinematics GPS fix type.
             */
            RTK,
            /**
             * Float Real-time kinematics GPS fix type.
             */
            FRTK,
            /**
             * Estimated GPS fix type.
             */
            ESTIMATED,
            /**
             * Manual GPS fix type.
             */
            MANUAL,
            /**
             * Simulation GPS fix type.
             */
            SIMULATION
        }

        /**
         * Represents a satellite.
         */
        public static final class SatelliteInfo {
            private final CoreNMEASatelliteInfo mCoreNmeaSatelliteInfo;

            /**
             * {@link SatelliteInfo} constructor
             *
             * @param coreNmeaSatelliteInfo a core {@link CoreNMEASatelliteInfo} object to wrap
             */
            private SatelliteInfo(CoreNMEASatelliteInfo coreNmeaSatelliteInfo) {
                super();
                mCoreNmeaSatelliteInfo = coreNmeaSatelliteInfo;
            }

            /**
             * Constructs a SatelliteInfo.
             *
             * @param satelliteId the satellite id
             * @param elevation   the elevation
             * @param azimuth     the azimuth
             * @param isInUse     true if satellite in use, otherwise false
             */
            public SatelliteInfo(int satelliteId, double elevation, double azimuth, boolean isInUse) {
                this(createInternalSatelliteInfo(satelliteId, elevation, azimuth, isInUse));
            }

            /**
             * Creates and returns an internal {@link CoreNMEASatelliteInfo} object given the list of incoming parameters.
             *
             * @see #SatelliteInfo(int, double, double, boolean)
             */
            private static CoreNMEASatelliteInfo createInternalSatelliteInfo(int satelliteId, double elevation, double azimuth, boolean isInUse) {
                // Satellites built from Java values always get the UNKNOWN value of er; only
                // core-made satellites carry any other.
                return new CoreNMEASatelliteInfo(satelliteId, elevation, azimuth, isInUse, er.UNKNOWN);
            }

            /**
             * Returns the satellite's ID.
             *
             * @return the satellite's ID
             */
            public int getId() {
                return mCoreNmeaSatelliteInfo.d();
            }

            /**
             * Returns the elevation of the satellite.
             *
             * @return the elevation of the satellite
             */
            public double getElevation() {
                return mCoreNmeaSatelliteInfo.c();
            }

            /**
             * Returns the azimuth of the satellite.
             *
             * @return the azimuth of the satellite
             */
            public double getAzimuth() {
                return mCoreNmeaSatelliteInfo.b();
            }

            /**
             * Returns true if the satellite is in use, or false if not in use.
             *
             * @return true if the satellite is in use, or false if not in use
             */
            public boolean isInUse() {
                return mCoreNmeaSatelliteInfo.e();
            }

            /**
             * Returns the core NMEASatelliteInfo object wrapped by this object.
             *
             * @return the core NMEASatelliteInfo object wrapped by this object
             */
            public CoreNMEASatelliteInfo getInternal() {
                return mCoreNmeaSatelliteInfo;
            }

            /**
             * Creates a new {@link SatelliteInfo} object from a core object. Returns {@code null} if the given core object is {@code null}.
             *
             * @param coreSatelliteInfo the core {@link CoreNMEASatelliteInfo} object to wrap
             * @return a new {@link SatelliteInfo} object
             */
            public static SatelliteInfo createFromInternal(CoreNMEASatelliteInfo coreSatelliteInfo) {
                return coreSatelliteInfo != null ? new SatelliteInfo(coreSatelliteInfo) :  null;
            }
        }
    }
}
