/*
 * Builds the OData filter that LocationsAPI uses to look up a point.
 */
package za.co.jalravia.consumer.api.v1.gis.locations

import java.util.Locale

object LocationsAPIHelper {
    /**
     * Locale.US keeps the decimal point a dot; %f gives six decimals, so -26.2 becomes -26.200000.
     */
    fun getLocationFilter(latitude: Double, longitude: Double): String =
        String.format(Locale.US, "latitude eq %f and longitude eq %f", latitude, longitude)
}
