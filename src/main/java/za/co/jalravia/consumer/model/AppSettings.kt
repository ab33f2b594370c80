/*
 * Stores the user's app settings as a Room entity whose primary key defaults to 1, with every
 * other field defaulting to a usable value. The mapping methods convert between this flat record
 * and the server's key/value settings list. mapFromServerResponse reads four settings keys, and
 * mapToUserSettings writes those same four back, so they round-trip. mapUserIdentity covers the
 * email and phone fields, and the notification lists, playback icon, vehicle id and traffic layer
 * state are left out of all three methods.
 */
package za.co.jalravia.consumer.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import za.co.jalravia.consumer.api.models.userInfoModels.Settings
import za.co.jalravia.consumer.api.models.userInfoModels.SettingsItem
import za.co.jalravia.consumer.api.models.userInfoModels.UserInfo
import za.co.jalravia.consumer.api.models.userInfoModels.UserSettings
import za.co.jalravia.consumer.db.roomDatabase.appSettings.helpers.GpsDisplayFormat
import za.co.jalravia.consumer.db.roomDatabase.appSettings.helpers.NotificationEmails
import za.co.jalravia.consumer.db.roomDatabase.appSettings.helpers.NotificationPhoneNumbers

@Entity
data class AppSettings(
        @PrimaryKey var id: Int = 1,
        var userPhoneNumber: String = "",
        var userEmail: String = "",
        var notificationEmailList: NotificationEmails = NotificationEmails(ArrayList(0)),
        var notificationPhonenumberList: NotificationPhoneNumbers = NotificationPhoneNumbers(ArrayList(0)),
        var useDetailsForAllNotifications: Boolean = false,
        var followRefreshInterval: Double = 1.0,
        var showGpsCoordinates: Boolean = false,
        var showGpsDisplayFormat: GpsDisplayFormat = GpsDisplayFormat.GPS_DISPLAY_FORMAT_DEG_MIN_SEC,
        var playbackStatusIcon: String = "",
        var emergencyVehicleId: Int = 1,
        var mapWindowTrafficLayerState: Boolean = false) {
    companion object {

        /**
         * Starts from a default AppSettings and overwrites only what the response provides: a null
         * email or phone keeps the empty default, an unknown key is ignored, and a missing key
         * leaves its default.
         */
        fun mapFromServerResponse(userinfo: UserInfo): AppSettings {
            var setting: AppSettings = AppSettings()
            userinfo.email?.let { setting.userEmail = it }
            userinfo.telephoneNumber?.let { setting.userPhoneNumber = it }
            userinfo.userSettings.forEach {
                // iterate over the ArrayList to read all the keys
                when (it.key) {
                    "followVehicleInterval" ->  {
                        setting.followRefreshInterval = it.value.toDouble()
                    }
                    "useDetailForNotifications" ->  {
                        // toBoolean gives true only for "true" (in any letter case), so any other
                        // value, such as "yes", becomes false.
                        setting.useDetailsForAllNotifications = it.value.toBoolean()
                    }
                    "showGPSCoordinates" ->  {
                        setting.showGpsCoordinates = it.value.toBoolean()
                    }
                    "GPSCoordinateFormat" ->  {
                        // Only an exact "DMS" selects degrees-minutes-seconds; "dms", "Decimal" or
                        // any other text falls to decimal.
                        if (it.value == "DMS")
                            setting.showGpsDisplayFormat = GpsDisplayFormat.GPS_DISPLAY_FORMAT_DEG_MIN_SEC
                        else
                            setting.showGpsDisplayFormat = GpsDisplayFormat.GPS_DISPLAY_FORMAT_DECIMAL
                    }
                }
            }
            return setting
        }
    }

    fun mapToUserSettings(): UserSettings {
        var itemUseDetails = SettingsItem(key = "useDetailForNotifications", value = useDetailsForAllNotifications.toString())
        var itemShowCoordinates = SettingsItem(key = "showGPSCoordinates", value = showGpsCoordinates.toString())
        var itemFormat = SettingsItem(key = "GPSCoordinateFormat", value =
        if (showGpsDisplayFormat == GpsDisplayFormat.GPS_DISPLAY_FORMAT_DEG_MIN_SEC) "DMS" else "Decimal")
        var itemFollow = SettingsItem(key = "followVehicleInterval", value =  followRefreshInterval.toString())
        var tempArray = arrayListOf(itemUseDetails, itemShowCoordinates, itemFormat, itemFollow)

        return UserSettings(Settings(tempArray))
    }

    /**
     * An unset email or phone is sent as an empty string rather than being left out of the map.
     */
    fun mapUserIdentity(): HashMap<String, String> {
        var map = HashMap<String,String>()
        map.put("email", userEmail)
        map.put("telephoneNumber", userPhoneNumber)
        return map
    }
}
