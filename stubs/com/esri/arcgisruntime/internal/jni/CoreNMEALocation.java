// Stand-in for the map SDK's internal CoreNMEALocation (not served): the native core's location made
// from NMEA sentences.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.geometry.Point;

import net.sf.marineapi.nmea.sentence.SentenceId;
import net.sf.marineapi.nmea.util.GpsFixQuality;

import java.util.Calendar;
import java.util.List;

public class CoreNMEALocation extends CoreLocation {
    private final double pdop;
    private final double hdop;
    private final double vdop;
    private final double dgpsAge;
    private final GpsFixQuality fixType;
    private final List<CoreNMEASatelliteInfo> satellites;
    private final SentenceId accuracyType;
    private final double geoidSeparation;
    private final int referenceStationId;

    /** A fix made in Java; its validity, accuracies and satellite count are not kept, as nothing reads them. */
    public CoreNMEALocation(Calendar timestamp, Point position, double pdop, double hdop, double vdop, double dgpsAge,
                            boolean isValid, double velocity, double course, double horizontalAccuracy,
                            double verticalAccuracy, int numberSatellites, GpsFixQuality fixType,
                            List<CoreNMEASatelliteInfo> satellites, SentenceId accuracyType, double geoidSeparation) {
        this(timestamp, position, pdop, hdop, vdop, dgpsAge, velocity, course, fixType, satellites, accuracyType,
                geoidSeparation, -1);
    }

    /** A parsed fix, with the DGPS reference station of its GGA (-1: none). */
    CoreNMEALocation(Calendar timestamp, Point position, double pdop, double hdop, double vdop, double dgpsAge,
                     double velocity, double course, GpsFixQuality fixType, List<CoreNMEASatelliteInfo> satellites,
                     SentenceId accuracyType, double geoidSeparation, int referenceStationId) {
        super(timestamp, position, velocity, course);
        this.pdop = pdop;
        this.hdop = hdop;
        this.vdop = vdop;
        this.dgpsAge = dgpsAge;
        this.fixType = fixType;
        this.satellites = satellites;
        this.accuracyType = accuracyType;
        this.geoidSeparation = geoidSeparation;
        this.referenceStationId = referenceStationId;
    }

    public double j() {
        return dgpsAge;
    }

    public double k() {
        return hdop;
    }

    public double l() {
        return pdop;
    }

    public double m() {
        return vdop;
    }

    /** The sentence the accuracy (the dilutions of precision) comes from. */
    public SentenceId n() {
        return accuracyType;
    }

    public GpsFixQuality o() {
        return fixType;
    }

    public double p() {
        return geoidSeparation;
    }

    public int q() {
        return referenceStationId;
    }

    public List<CoreNMEASatelliteInfo> r() {
        return satellites;
    }
}
