/*
 * Describes a responder's vehicle, picks its icon by responder type, and turns the nested
 * location's coordinates into a map point.
 */
package za.co.jalravia.consumer.api.models

import com.esri.arcgisruntime.geometry.Point
import za.co.jalravia.consumer.R

data class ResponderVehicle(
    var vehicleRegistration: String,
    var vehicleColor: String,
    var vehicleMake: String,
    var vehicleModel: String,
    var responder: Responder,
    var responderVehicleLocation: ResponderVehicleLocation,
    var responderType: String
) {
    /**
     * Compares responderType with the constants, ignoring case; map true selects the tail icon
     * variant, so "ems" with map false gives ic_ems, and any unmatched type falls back to the
     * location pin.
     */
    fun getResponderTypeDrawableId(map: Boolean): Int {
        return when {
            responderType.equals(ROADSIDE, true) ->
                if (map) R.drawable.ic_roadside_tail else R.drawable.ic_roadside

            responderType.equals(EMS, true) ->
                if (map) R.drawable.ic_ems_tail else R.drawable.ic_ems

            responderType.equals(POLICE, true) ->
                if (map) R.drawable.ic_police_tail else R.drawable.ic_police

            else -> R.drawable.responder_location_pin
        }
    }

    /**
     * Point takes x then y, so longitude is passed before latitude.
     */
    fun getAgsPoint() =
        Point(
            responderVehicleLocation.longitude,
            responderVehicleLocation.latitude
        )

    companion object {
        const val ROADSIDE = "Roadside"
        const val EMS = "EMS"
        const val POLICE = "Police"
    }
}
