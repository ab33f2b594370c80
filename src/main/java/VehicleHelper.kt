import com.esri.arcgisruntime.geometry.Point
import za.co.jalravia.consumer.api.models.CustomerVehicleIncident
import za.co.jalravia.consumer.domains.Vehicle

/**
 * Map points of the vehicles shown on the map screen.
 */
object VehicleHelper {

    /**
     * Every vehicle, every responder of the incident and the user's location, so the map can be
     * fitted around all of them.
     */
    fun plotVehiclePoints(vehicles: List<Vehicle>?, responders: CustomerVehicleIncident?, userLocation: Point?): ArrayList<Point> {
        // Points are added in this order: the user's vehicles, then the responders, then the user.
        // The list is empty when all three inputs are null.
        val points = ArrayList<Point>()
        // Point takes x before y, so longitude goes first.
        vehicles?.forEach { points.add(Point(it.longitude, it.latitude)) }
        responders?.responderVehicles?.forEach { points.add(it.getAgsPoint()) }
        userLocation?.let { points.add(it) }
        return points
    }

    fun findVehicleByRegistrationNumber(vehicles: List<Vehicle>?, registration: String): Vehicle? {
        // This is an exact, case-sensitive match, and the first match wins. It returns null for a
        // null list or when nothing matches.
        return vehicles?.firstOrNull { it.registrationNumber == registration }
    }
}
