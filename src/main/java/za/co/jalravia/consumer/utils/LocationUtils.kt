/*
 * Turns a latitude and longitude into display text, either as fixed six-decimal numbers or as
 * degrees, minutes and seconds with hemisphere letters.
 */
package za.co.jalravia.consumer.utils

import java.util.Locale
import kotlin.math.abs

import za.co.jalravia.consumer.db.roomDatabase.appSettings.helpers.GpsDisplayFormat

object LocationUtils {
    /**
     * Decimal: "-26.204100, 28.047300". Degrees-minutes-seconds: "26°12'14.8"S 28°2'50.3"E".
     */
    @JvmStatic
    fun formatGPSCoords(latitude: Double, longitude: Double, format: GpsDisplayFormat?): String {
        // Any other format, including null, falls through to degrees-minutes-seconds.
        if (format == GpsDisplayFormat.GPS_DISPLAY_FORMAT_DECIMAL)
            return String.format(Locale.US, "%.6f, %.6f", latitude, longitude)
        return toDms(latitude, if (latitude < 0) "S" else "N") + " " + toDms(longitude, if (longitude < 0) "W" else "E")
    }

    private fun toDms(value: Double, hemisphere: String): String {
        // Works in seconds of arc from the absolute value, since the sign is carried by the
        // hemisphere letter: -26.2041 gives 94334.76 s, so 26°, then 734.76 s left gives 12', and
        // 14.76 s prints as 14.8.
        val totalSeconds = abs(value) * 3600
        val degrees = (totalSeconds / 3600).toInt()
        val minutes = ((totalSeconds % 3600) / 60).toInt()
        val seconds = totalSeconds % 60
        return String.format(Locale.US, "%d°%d'%.1f\"%s", degrees, minutes, seconds, hemisphere)
    }
}
