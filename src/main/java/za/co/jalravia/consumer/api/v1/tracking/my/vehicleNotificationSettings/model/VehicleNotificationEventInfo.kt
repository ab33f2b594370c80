/*
 * One named event of a notification, and whether it is switched on.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model

data class VehicleNotificationEventInfo(var name: String?, var value: Boolean)
