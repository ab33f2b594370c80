/*
 * The two choices of GPS coordinate display format: degrees-minutes-seconds or decimal.
 */
package za.co.jalravia.consumer.db.roomDatabase.appSettings.helpers

enum class GpsDisplayFormat {
    GPS_DISPLAY_FORMAT_DEG_MIN_SEC,
    GPS_DISPLAY_FORMAT_DECIMAL
}
