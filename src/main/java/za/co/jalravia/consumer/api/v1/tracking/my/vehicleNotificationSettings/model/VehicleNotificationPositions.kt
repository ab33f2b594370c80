/*
 * Request body naming the notification positions to remove in one batch call.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model

class VehicleNotificationPositions {
    var positions: List<Int>? = null
}
