/*
 * Body listing message pairs and the read status to set on them.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesBatch.model

class BatchReadStatusToggleRequest {
    var vehicleMessagePairs: List<VehicleMessagesPair>? = null
    var isRead: Boolean? = null
}
