package za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model

import za.co.jalravia.consumer.api.models.MotionInfo
import za.co.jalravia.consumer.api.models.PositionInfo

/**
 * One recorded position of a trip; positions sort by their ISO update time.
 */
data class TripPosition(
    var updated: String,
    var position: PositionInfo,
    var motion: MotionInfo,
    var odometer: Double,
    var vehicleStatusDescription: String?
) : Comparable<TripPosition> {
    /**
     * Compares the timestamps as text, which orders them by time only while all share one format
     * and zone.
     */
    override fun compareTo(other: TripPosition) = updated.compareTo(other.updated)
}
