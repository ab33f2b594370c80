/*
 * One inbox message, named by its id and its vehicle's id.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesBatch.model

class VehicleMessagesPair {
    var messageId: Int? = null
    var vehicleId: Int? = null
}
