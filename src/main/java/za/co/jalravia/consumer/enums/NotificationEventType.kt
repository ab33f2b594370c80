/*
 * Notification event kinds, each paired with a readable type name that the companion lookup maps
 * back to its constant.
 */
package za.co.jalravia.consumer.enums

enum class NotificationEventType(val typeName: String) {
    CAR_GUARD("Car Guard"),
    DRIVER_ALERT("Driver Alert"),
    HARSH_BRAKE("Harsh Brake"),
    IGNITION("Ignition"),
    MOTION_ALERT("Motion Alert"),
    MY_PLACES("My Places"),
    NO_GO_PLACES("No Go Places"),
    OVER_SPEED("Over Speed"),
    ROAD_OVER_SPEED("Road Over Speed"),
    TOW_NOTIFY("Tow Notify"),
    GO_PLACES("Go Places"),
    CAR_GUARD_SMS("Car Guard SMS"),
    BORDER("Border"),
    HIGH_RISK_PHONE_CALL("High Risk Phone Call"),
    HIGH_RISK_SMS("High Risk SMS"),
    INCIDENT_NOTIFICATIONS("Incident Notifications"),
    INTRUDER_ALERT("Intruder Alert"),
    MAIN_BATTERY("Main Battery"),
    OUTSIDE_WORKING_HOURS("Outside Working Hours"),
    POTHOLE_WARNING("Pothole Warning"),
    REST_PHONE_CALL("Rest Phone Call"),
    ROUTE_VIOLATE("Route Violate"),
    VEHICLE_POSITION_REQUEST_SMS("Vehicle Position Request SMS");

    companion object {
        /**
         * Matches value against typeName, not the constant's name, and is case-sensitive: "Harsh
         * Brake" gives HARSH_BRAKE, while "HARSH_BRAKE", "harsh brake" or any unknown string gives
         * null.
         */
        fun getNotificationEventTypeFromString(value: String): NotificationEventType? {
            values().forEach {
                if (it.typeName == value) return it
            }
            return null
        }
    }
}
