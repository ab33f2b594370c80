// Stand-in for the map SDK's internal CoreNMEADataSource (not served): the native NMEA core. It splits the
// bytes it is given into sentences, parses GGA, RMC, GSA, GSV and VTG with marineapi and calls back once per fix.
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import net.sf.marineapi.nmea.parser.DataNotAvailableException;
import net.sf.marineapi.nmea.parser.SentenceFactory;
import net.sf.marineapi.nmea.sentence.GGASentence;
import net.sf.marineapi.nmea.sentence.GSASentence;
import net.sf.marineapi.nmea.sentence.GSVSentence;
import net.sf.marineapi.nmea.sentence.RMCSentence;
import net.sf.marineapi.nmea.sentence.Sentence;
import net.sf.marineapi.nmea.sentence.SentenceId;
import net.sf.marineapi.nmea.sentence.SentenceValidator;
import net.sf.marineapi.nmea.sentence.TalkerId;
import net.sf.marineapi.nmea.sentence.VTGSentence;
import net.sf.marineapi.nmea.util.DataStatus;
import net.sf.marineapi.nmea.util.Date;
import net.sf.marineapi.nmea.util.GpsFixQuality;
import net.sf.marineapi.nmea.util.Position;
import net.sf.marineapi.nmea.util.SatelliteInfo;
import net.sf.marineapi.nmea.util.Time;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

public class CoreNMEADataSource {
    private static final Set<String> READ = Set.of("GGA", "RMC", "GSA", "GSV", "VTG");
    private static final double METRES_PER_SECOND_PER_KNOT = 1852.0 / 3600.0;

    private final StringBuilder unended = new StringBuilder();
    private ep callback;

    // The epoch being gathered: the time of its GGA or RMC, and its sentences. Its fix is sent once it has
    // both GGA and RMC, or, from a receiver that sends only one of them, when the next time begins.
    private Time epochTime;
    private GGASentence gga;
    private RMCSentence rmc;
    private VTGSentence vtg;
    private boolean sent = true;

    // Kept from epoch to epoch: the last date (RMC), dilutions and used satellites (a run of GSA, one per
    // system), and the satellites in view of each talker's last complete GSV sequence.
    private Date date;
    private GSASentence gsa;
    private final Set<Integer> inUse = new HashSet<>();
    private boolean afterGsa;
    private final Map<TalkerId, List<SatelliteInfo>> inView = new LinkedHashMap<>();
    private final Map<TalkerId, List<SatelliteInfo>> gsvSequence = new HashMap<>();

    public void a(ep callback) {
        this.callback = callback;
    }

    /** Takes the next bytes of the stream; a sentence cut at the end waits for the rest. */
    public void a(byte[] data) {
        unended.append(new String(data, StandardCharsets.US_ASCII));
        for (int end; (end = unended.indexOf("\n")) >= 0; unended.delete(0, end + 1)) {
            String line = unended.substring(0, end).trim();
            if (SentenceValidator.isValid(line) && READ.contains(SentenceId.parseStr(line))) {
                try {
                    take(SentenceFactory.getInstance().createParser(line));
                } catch (DataNotAvailableException e) {
                    // no time in a GGA or RMC (no fix yet): nothing to gather
                }
            }
        }
    }

    private void take(Sentence sentence) {
        boolean gsaRun = afterGsa;
        afterGsa = sentence instanceof GSASentence;
        if (sentence instanceof GGASentence g) {
            epoch(g.getTime());
            gga = g;
        } else if (sentence instanceof RMCSentence r) {
            epoch(r.getTime());
            rmc = r;
            Date d = value(r::getDate);
            if (d != null) date = d;
        } else if (sentence instanceof VTGSentence v) {
            vtg = v;
        } else if (sentence instanceof GSASentence a) {
            if (!gsaRun) inUse.clear();
            for (String id : a.getSatelliteIds()) inUse.add(Integer.parseInt(id.trim()));
            gsa = a;
        } else if (sentence instanceof GSVSentence v) {
            if (v.isFirst()) gsvSequence.put(v.getTalkerId(), new ArrayList<>());
            List<SatelliteInfo> sequence = gsvSequence.get(v.getTalkerId());
            if (sequence == null) return;
            sequence.addAll(v.getSatelliteInfo());
            if (v.isLast()) inView.put(v.getTalkerId(), gsvSequence.remove(v.getTalkerId()));
        }
        if (gga != null && rmc != null && !sent) send();
    }

    private void epoch(Time time) {
        if (time.equals(epochTime)) return;
        if (!sent) send();
        epochTime = time;
        gga = null;
        rmc = null;
        vtg = null;
        sent = false;
    }

    private void send() {
        sent = true;
        Position position = gga == null ? null : value(gga::getPosition);
        double altitude = position == null ? Double.NaN : position.getAltitude();
        if (position == null && rmc != null) position = value(rmc::getPosition);
        if (position == null || callback == null) return;

        Calendar timestamp = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // today, until an RMC has given the date
        if (date != null) timestamp.set(date.getYear(), date.getMonth() - 1, date.getDay());
        timestamp.set(Calendar.HOUR_OF_DAY, 0);
        timestamp.set(Calendar.MINUTE, 0);
        timestamp.set(Calendar.SECOND, 0);
        timestamp.set(Calendar.MILLISECOND, 0);
        timestamp.add(Calendar.MILLISECOND, (int) epochTime.getMilliseconds());

        double knots = rmc != null ? number(rmc::getSpeed) : vtg != null ? number(vtg::getSpeedKnots) : Double.NaN;
        double course = rmc != null ? number(rmc::getCourse) : vtg != null ? number(vtg::getTrueCourse) : Double.NaN;
        GpsFixQuality fixType = gga != null ? gga.getFixQuality()
                : rmc.getStatus() == DataStatus.ACTIVE ? GpsFixQuality.NORMAL : GpsFixQuality.INVALID;
        List<CoreNMEASatelliteInfo> satellites = new ArrayList<>();
        for (List<SatelliteInfo> talker : inView.values()) {
            for (SatelliteInfo s : talker) {
                int id = Integer.parseInt(s.getId().trim());
                satellites.add(new CoreNMEASatelliteInfo(id, s.getElevation(), s.getAzimuth(), inUse.contains(id), er.UNKNOWN));
            }
        }
        String station = gga == null ? null : value(gga::getDgpsStationId);

        callback.a(new CoreNMEALocation(timestamp,
                new Point(position.getLongitude(), position.getLatitude(), altitude, SpatialReferences.getWgs84()),
                gsa == null ? Double.NaN : number(gsa::getPositionDOP),
                gsa != null ? number(gsa::getHorizontalDOP) : gga != null ? number(gga::getHorizontalDOP) : Double.NaN,
                gsa == null ? Double.NaN : number(gsa::getVerticalDOP),
                gga == null ? Double.NaN : number(gga::getDgpsAge),
                knots * METRES_PER_SECOND_PER_KNOT, course, fixType, satellites,
                gsa != null ? SentenceId.GSA : SentenceId.GGA,
                gga == null ? Double.NaN : number(gga::getGeoidalHeight),
                station == null ? -1 : Integer.parseInt(station.trim())));
    }

    /** A field of a sentence, null where the sentence leaves it empty. */
    private static <T> T value(Supplier<T> field) {
        try {
            return field.get();
        } catch (DataNotAvailableException e) {
            return null;
        }
    }

    /** A number of a sentence, NaN where the sentence leaves it empty. */
    private static double number(DoubleSupplier field) {
        try {
            return field.getAsDouble();
        } catch (DataNotAvailableException e) {
            return Double.NaN;
        }
    }
}
