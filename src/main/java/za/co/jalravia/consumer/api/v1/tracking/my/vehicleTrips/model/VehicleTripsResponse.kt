package za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A page of trips as the server sends it; it is stored whole.
 */
@Entity
data class VehicleTripsResponse(
    @PrimaryKey var id: Int = 0,
    var value: List<VehicleTrip>? = null
)
