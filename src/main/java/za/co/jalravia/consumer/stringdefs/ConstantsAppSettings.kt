/*
 * Gathers the setting key names and fixed application identity values as compile-time string
 * constants. The nested SettingItem annotation lets lint flag a string argument that is not one of
 * its six listed keys.
 */
package za.co.jalravia.consumer.stringdefs

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

class ConstantsAppSettings {
    /**
     * USER_SETTINGS is not in this list, so lint rejects it wherever a SettingItem is expected.
     */
    @StringDef(USER_EMAIL,
            USER_PHONE_NUMBER,
            USE_DETAIL_FOR_NOTIFICATIONS,
            SHOW_GPS_COORDINATES,
            GPS_COORDINATE_FORMAT,
            FOLLOW_VEHICLE_INTERVAL)
    /**
     * With source retention the check runs only at compile time, and the annotation does not
     * appear in the built app.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class SettingItem

    companion object {
        const val USER_EMAIL = "email"
        const val USER_PHONE_NUMBER = "telephoneNumber"
        const val USER_SETTINGS = "userSettings"
        const val USE_DETAIL_FOR_NOTIFICATIONS = "useDetailForNotifications"
        const val SHOW_GPS_COORDINATES = "showGPSCoordinates"
        const val GPS_COORDINATE_FORMAT = "GPSCoordinateFormat"
        const val FOLLOW_VEHICLE_INTERVAL = "followVehicleInterval"

        const val PLATFORM_NAME = "Android"
        const val APPLICATION_GUID = "<APPLICATION_GUID>"
        const val SMART_APP_ID = "<SMART_APP_ID>"
        const val APPLICATION_NAME = "Vantage"

        const val GPS_FORMAT_DEG_MIN_SEC = "DMS"
        const val GPS_FORMAT_DECIMAL = "Decimal"
    }
}
