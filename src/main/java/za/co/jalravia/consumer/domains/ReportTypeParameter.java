/*
 * A single named report parameter with a description, a type string and a string value. The NAME_
 * constants are parameter names that callers can pass to Report's substring-based lookups.
 */
package za.co.jalravia.consumer.domains;

import java.io.Serializable;

public class ReportTypeParameter implements Serializable {

    public static final String NAME_START_DATE = "StartDate";
    public static final String NAME_END_DATE = "EndDate";
    public static final String NAME_STATUS = "Status";
    public static final String NAME_LOCAL_TIME = "LocalTime";
    public static final String NAME_PRIVATE_TRIP = "IsPrivateTrip";
    public static final String NAME_DETAIL = "Detail";
    public static final String NAME_TRIP_CHECK = "TripLogCheck";
    public static final String NAME_VEHICLE_ID = "VehicleID";
    public static final String NAME_VEHICLE_REGISTRATION = "VehicleRegistration";
    public static final String NAME_LOGIN_ID = "LoginID";

    public int id;

    public String name;

    public String description;

    public String paramType;

    /**
     * Starts as "0" rather than null, so getValue returns "0" until a value is assigned.
     */
    public String value = "0";

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
