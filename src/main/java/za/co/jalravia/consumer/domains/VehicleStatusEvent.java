/*
 * A serializable snapshot of a vehicle's position, status text, speed, heading, time, unit type
 * and standby voltage. Vehicle.getCurrentStatus creates it, and Vehicle.setCurrentStatus reads it
 * back through the protected fields. Its main work is choosing a map status icon. The lowercased
 * status text is matched by substring, and for moving vehicles a speed band and a heading octant
 * are joined into a drawable name that MapUtil resolves. It also gives an ArcGIS Point and a
 * readable status line.
 */
package za.co.jalravia.consumer.domains;

import com.esri.arcgisruntime.geometry.Point;

import java.io.Serializable;
import java.util.Date;

import za.co.jalravia.consumer.R;
import za.co.jalravia.consumer.utils.MapUtil;

public class VehicleStatusEvent implements Serializable {

    /**
     * Fragments matched against the lowercased status text in getStatusIconId.
     */
    private static final String statusIgnitionOn = "ignition on";
    public static final String statusIgnitionOff = "ignition off";
    private static final String statusTripStart = "trip start";
    private static final String statusTripEnd = "trip end";

    private static final String statusMotion = "motion";
    private static final String statusStop = "stop";
    public static final String statusMoving = "moving";

    /**
     * Drawable name prefixes for the four speed bands.
     */
    private static final String slow = "ic_status_slow";
    private static final String medium = "ic_status_med";
    private static final String fast = "ic_status_fast";
    private static final String veryFast = "ic_status_vfast";

    /**
     * Heading suffixes in 45-degree steps, appended to a speed prefix.
     */
    private static final String zero = "_0";
    private static final String fourFive = "_45";
    private static final String nineZero = "_90";
    private static final String oneThreeFive = "_135";
    private static final String oneEightZero = "_180";
    private static final String twoTwoFive = "_225";
    private static final String twoSevenZero = "_270";
    private static final String threeOnefive = "_315";

    /**
     * Any unit type containing this text, case-sensitively, makes toString include the standby
     * voltage.
     */
    private static final String unitTypeTmu = "TMU";

    protected double latitude;
    protected double longitude;
    protected Date dateLogged;
    protected String statusString;
    protected double speed;
    protected double heading;

    protected String unitType;
    protected double standbyBatteryVoltage;

    public VehicleStatusEvent(
            double latitude,
            double longitude,
            Date dateLogged,
            String statusString,
            double speed,
            double heading,
            String unitType,
            double standbyBatteryVoltage) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.dateLogged = dateLogged;
        // formatStatus returns its argument unchanged, so the stored status is exactly the given
        // text.
        this.statusString = formatStatus(statusString);
        this.speed = speed;
        this.heading = heading;

        this.unitType = unitType;
        this.standbyBatteryVoltage = standbyBatteryVoltage;

    }

    /**
     * Point takes x before y, so longitude is passed first and latitude second.
     */
    public Point getAgsPoint() {
        // a new Point is created on every call instead of being cached
        return new Point(longitude, latitude);
    }

    /**
     * Checks run in order, so any status containing "stop" gets the stop icon even if it also says
     * "moving". Statuses matching no fragment fall through to the ignition-off icon. statusString
     * must be non-null.
     */
    public int getStatusIconId() {

        String statusTemp = statusString.toLowerCase();

        if (statusTemp.contains(statusStop)) {
            return R.drawable.ic_ign_status_stop;
        } else if (statusTemp.contains(statusIgnitionOn) || statusTemp.contains(statusTripStart)) {
            return R.drawable.ic_ign_status_on;
        } else if (statusTemp.contains(statusIgnitionOff) || statusTemp.contains(statusTripEnd)) {
            return R.drawable.ic_ign_status_off;
        } else if (statusTemp.contains(statusMoving)) {
            String statusIcon = "";
            String statusIconType = "";
            String statusIconSpeed = "";

            // Speed bands: below 60 is slow, 60 to below 80 is med, 80 to below 120 is fast, and
            // 120 or more is vfast. For example, 95 gives "ic_status_fast".
            if (speed < 60) {
                statusIconType = slow;
            } else if (speed >= 60 && speed < 80) {
                statusIconType = medium;
            } else if (speed >= 80 && speed < 120) {
                statusIconType = fast;
            } else if (speed >= 120) {
                statusIconType = veryFast;
            }

            // Rounds the heading to the nearest 45-degree octant, so 100 gives "_90" and 350 wraps
            // to "_0". A heading below 0, or at or above 360, matches no branch and leaves the
            // suffix empty.
            if (heading >= 0 && heading < 22.5) {
                statusIconSpeed = zero;
            } else if (heading >= 22.5 && heading < 67.5) {
                statusIconSpeed = fourFive;
            } else if (heading >= 67.5 && heading < 112.5) {
                statusIconSpeed = nineZero;
            } else if (heading >= 112.5 && heading < 157.5) {
                statusIconSpeed = oneThreeFive;
            } else if (heading >= 157.5 && heading < 202.5) {
                statusIconSpeed = oneEightZero;
            } else if (heading >= 202.5 && heading < 247.5) {
                statusIconSpeed = twoTwoFive;
            } else if (heading >= 247.5 && heading < 292.5) {
                statusIconSpeed = twoSevenZero;
            } else if (heading >= 292.5 && heading < 337.5) {
                statusIconSpeed = threeOnefive;
            } else if (heading >= 337.5 && heading < 360) {
                statusIconSpeed = zero;
            }

            // For example, speed 95 and heading 100 give "ic_status_fast_90", which
            // MapUtil.getStatusIcon turns into a drawable id.
            statusIcon = String.format("%s%s", statusIconType, statusIconSpeed);

            return MapUtil.getStatusIcon(statusIcon);
        } else if (statusTemp.contains(statusMotion)) {
            return R.drawable.ic_ign_status_on;
        }

        return R.drawable.ic_ign_status_off;
    }

    public double getSpeed() {
        return speed;
    }

    private String formatStatus(String statusString) {
        return statusString;
    }

    @Override
    public String toString() {
        String statusStr = String.format(
                "Vehicle Status: %s, %f km/h, heading: %f, latitude: %f longitude: %f",
                statusString,
                speed,
                heading,
                latitude,
                longitude
        );

        //append standby battery voltage if it applies
        if (unitType != null && unitType.indexOf(unitTypeTmu) >= 0) {
            statusStr += String.format(", standby battery: %f", standbyBatteryVoltage);
        }

        return statusStr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // Unit type and standby voltage are not compared. Double.compare treats NaN as equal to
        // NaN and 0.0 as different from -0.0.
        VehicleStatusEvent that = (VehicleStatusEvent) o;

        if (Double.compare(that.heading, heading) != 0) return false;
        if (Double.compare(that.latitude, latitude) != 0) return false;
        if (Double.compare(that.longitude, longitude) != 0) return false;
        if (Double.compare(that.speed, speed) != 0) return false;
        // dateLogged and statusString must be non-null on this object for equals to run.
        if (!dateLogged.equals(that.dateLogged)) return false;
        return statusString.equals(that.statusString);
    }

    @Override
    public int hashCode() {
        int result;
        long temp;
        // Hashes the same six fields as equals, combined with the usual multiplier of 31. Both 0.0
        // and -0.0 hash to 0 through the inequality test.
        temp = latitude != +0.0d ? Double.doubleToLongBits(latitude) : 0L;
        result = (int) (temp ^ (temp >>> 32));
        temp = longitude != +0.0d ? Double.doubleToLongBits(longitude) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + dateLogged.hashCode();
        result = 31 * result + statusString.hashCode();
        temp = speed != +0.0d ? Double.doubleToLongBits(speed) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = heading != +0.0d ? Double.doubleToLongBits(heading) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }
}
