/*
 * Four notification categories, each paired with a display label that getAllOptions gathers in
 * declaration order.
 */
package za.co.jalravia.consumer.utils;

public enum NotificationTypesEnum {
    GENERAL_NOTIFICATION("General Notification"),
    VEHICLE_SERVICE("Vehicle Service"),
    VEHICLE_LICENCE_RENEWAL("Vehicle Licence Renewal"),
    DRIVERS_LICENCE_RENEWAL("Drivers Licence Renewal");

    private String name;

    NotificationTypesEnum(String name) {
        this.name = name;
    }

    public String getName() {
        // Trims on every read, so stray spaces in a label never reach callers.
        return this.name.trim();
    }

    public static String[] getAllOptions() {
        // A new array is built per call, so one caller's changes never affect another's.
        String[] options = {
                GENERAL_NOTIFICATION.getName(),
                VEHICLE_SERVICE.getName(),
                VEHICLE_LICENCE_RENEWAL.getName(),
                DRIVERS_LICENCE_RENEWAL.getName()
        };

        return options;
    }
}
