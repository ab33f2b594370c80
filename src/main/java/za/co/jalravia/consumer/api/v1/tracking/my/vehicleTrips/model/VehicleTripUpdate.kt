/*
 * PATCH and PUT body for a trip: privacy flag, note and named location.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model

data class VehicleTripUpdate(
    var isPrivateTrip: Boolean?,
    var tripNote: String?,
    var namedTripLocation: String?
)
