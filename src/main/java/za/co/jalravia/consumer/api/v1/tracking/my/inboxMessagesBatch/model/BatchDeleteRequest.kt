/*
 * Body listing the vehicle and message id pairs to delete.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesBatch.model

class BatchDeleteRequest {
    var vehicleMessagePairs: List<VehicleMessagesPair>? = null
}
