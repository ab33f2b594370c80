/*
 * One recorded point of a vehicle trip, with location, motion, odometer, times and status event
 * texts. getAGSPoint turns the point into a map geometry. getStatusIconId picks a status drawable
 * from the event texts, and for moving vehicles builds an icon name from speed and heading. Points
 * sort by rtcDateTime.
 */
package za.co.jalravia.consumer.domains;

import com.esri.arcgisruntime.geometry.Point;

import java.io.Serializable;
import java.util.Date;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.utils.MapUtil;

public class PlaybackPosition implements Serializable, Comparable<PlaybackPosition> {
    /**
     * Sequence number assigned when a trip is converted; it is used for lookup, not for ordering.
     */
    public long position;
    public double heading;
    public double longitude;
    public double latitude;
    public int speed;
    public long odometer;
    public long customerVehicleId;
    public Date rtcDateTime;
    public Date gpsDateTime;
    public String[] eventList;
    public String location;

    /**
     * Status texts are matched as substrings of the lower-cased events.
     */
    private static final String STATUS_IGNITION_ON = "ignition on";
    private static final String STATUS_TRIP_START = "trip start";
    private static final String STATUS_IGNITION_OFF = "ignition off";
    private static final String STATUS_TRIP_END = "trip end";
    private static final String STATUS_STOPPED = "stopped";
    private static final String STATUS_MOVING = "moving";

    /**
     * Icon name prefixes for the speed bands; a heading suffix from below is appended to them.
     */
    private static final String SLOW = "ic_status_slow";
    private static final String MEDIUM = "ic_status_med";
    private static final String FAST = "ic_status_fast";
    private static final String VERYFAST = "ic_status_vfast";

    /**
     * Heading suffixes naming the nearest multiple of 45 degrees.
     */
    private static final String ZERO = "_0";
    private static final String FOUR_FIVE = "_45";
    private static final String NINE_ZERO = "_90";
    private static final String ONE_THREE_FIVE = "_135";
    private static final String ONE_EIGHT_ZERO = "_180";
    private static final String TWO_TWO_FIVE = "_225";
    private static final String TWO_SEVEN_ZERO = "_270";
    private static final String THREE_ONE_FIVE = "_315";

    /**
     * Package-private, so instances are created only inside this package.
     */
    PlaybackPosition() {

    }

    public static final Point getAGSPoint(PlaybackPosition position) {
        // Longitude is passed as x and latitude as y.
        return new Point(position.longitude, position.latitude);
    }

    public static int getStatusIconId(PlaybackPosition position) {
        String event = "";
        // Joins all event texts, lower-cased, with no separator. A null list leaves the string
        // empty, which matches no status.
        for (int i = 0; null != position.eventList && i < position.eventList.length; i++) {
            event += position.eventList[i].toLowerCase();
        }
        int mySpeed = position.speed;
        double heading = position.heading;

        // The order of checks sets priority: an event containing both stopped and moving shows the
        // stop icon.
        if (event.contains(STATUS_STOPPED)) {
            return R.drawable.ic_ign_status_stop;
        } else if (event.contains(STATUS_IGNITION_ON) || event.contains(STATUS_TRIP_START)) {
            return R.drawable.ic_ign_status_on;
        } else if (event.contains(STATUS_IGNITION_OFF) || event.contains(STATUS_TRIP_END)) {
            return R.drawable.ic_ign_status_off;
        } else if (event.contains(STATUS_MOVING)) {
            String headingSuffix = "";
            String speedSuffix = "";

            // Determine speed
            if (mySpeed < 60) {
                // Bands are half-open: 59 is slow, 60 to 79 medium, 80 to 119 fast, and 120 and up
                // very fast.
                speedSuffix = SLOW;
            } else if (mySpeed >= 60 && mySpeed < 80) {
                speedSuffix = MEDIUM;
            } else if (mySpeed >= 80 && mySpeed < 120){
                speedSuffix = FAST;
            } else if (mySpeed >= 120) {
                speedSuffix = VERYFAST;
            }

            // Determine heading
            if (heading >= 0 && heading < 22.5){
                // Eight 45-degree sectors, each centred on its suffix; for example, 100 falls in
                // 67.5 to 112.5 and gives _90. The range 337.5 up to 360 wraps back to _0, and a
                // heading outside 0 to 360 leaves the suffix empty.
                headingSuffix = ZERO;
            } else if (heading >= 22.5 && heading < 67.5){
                headingSuffix = FOUR_FIVE;
            } else if (heading >= 67.5 && heading < 112.5){
                headingSuffix = NINE_ZERO;
            } else if (heading >= 112.5 && heading < 157.5){
                headingSuffix = ONE_THREE_FIVE;
            } else if (heading >= 157.5 && heading < 202.5){
                headingSuffix = ONE_EIGHT_ZERO;
            } else if (heading >= 202.5 && heading < 247.5){
                headingSuffix = TWO_TWO_FIVE;
            } else if (heading >= 247.5 && heading < 292.5){
                headingSuffix = TWO_SEVEN_ZERO;
            } else if (heading >= 292.5 && heading < 337.5){
                headingSuffix = THREE_ONE_FIVE;
            } else if (heading >= 337.5 && heading < 360){
                headingSuffix = ZERO;
            }

            // Speed 75 and heading 100 give the name ic_status_med_90, which MapUtil.getStatusIcon
            // turns into the icon id.
            return MapUtil.getStatusIcon(String.format("%s%s", speedSuffix, headingSuffix));
        } else {
            // No update or nothing special
            return R.drawable.ic_ign_status_off;
        }
    }

    @Override
    public int compareTo(PlaybackPosition other) {
        // Requires rtcDateTime on both points; a null value throws NullPointerException.
        return rtcDateTime.compareTo(other.rtcDateTime);
    }
}
