/*
 * Read flag for the customer vehicle with the given id.
 */
package za.co.jalravia.consumer.api.models.responses

data class ReadStatus(val isRead: Boolean, val customerVehicleId: Int)
