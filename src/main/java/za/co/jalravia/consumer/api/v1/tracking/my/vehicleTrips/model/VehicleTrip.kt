/*
 * A trip as listed in a page of trips. Every server field is nullable, and isSelected starts
 * false.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model

data class VehicleTrip(
    var id: Long? = null,
    var startDateTime: String? = null,
    var distance: Double? = null,
    var isPrivateTrip: Boolean? = null,
    var startLocationDesc: String? = null,
    var endLocationDesc: String? = null,
    var startNamedTripLocation: String? = null,
    var endNamedTripLocation: String? = null,
    var tripNote: String? = null,
    var isSelected: Boolean = false
)
