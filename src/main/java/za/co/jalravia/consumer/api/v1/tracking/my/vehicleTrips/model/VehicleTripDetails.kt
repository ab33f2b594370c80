/*
 * Room entity for one trip and its recorded positions, keyed by trip id.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class VehicleTripDetails(
    @PrimaryKey var id: Long,
    var vehicleId: Long,
    var positions: MutableList<TripPosition>?
)
