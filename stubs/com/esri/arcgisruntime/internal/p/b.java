// Stand-in for the map SDK's internal enum conversions (not served): an NMEA location's fix type and
// accuracy source to and from the core's (the GGA quality indicator and the source sentence's id).
package com.esri.arcgisruntime.internal.p;

import com.esri.arcgisruntime.location.NmeaDataSource.Location.AccuracyType;
import com.esri.arcgisruntime.location.NmeaDataSource.Location.FixType;

import net.sf.marineapi.nmea.sentence.SentenceId;
import net.sf.marineapi.nmea.util.GpsFixQuality;

public final class b {
    private b() {
    }

    // FixType lists the GGA quality indicators 0 to 8 in their order.
    public static GpsFixQuality a(FixType fixType) {
        return GpsFixQuality.valueOf(fixType.ordinal());
    }

    public static FixType a(GpsFixQuality quality) {
        return FixType.values()[quality.toInt()];
    }

    public static SentenceId a(AccuracyType accuracyType) {
        return SentenceId.valueOf(accuracyType.name());
    }

    public static AccuracyType a(SentenceId sentence) {
        return AccuracyType.valueOf(sentence.name());
    }
}
