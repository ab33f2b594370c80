/*
 * List answer of vehicle notification settings under value, which may be null.
 */
package za.co.jalravia.consumer.api.models.responses

import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.NotificationSettingsVehicle

data class VehicleNotificationSettingsResponse(val value: List<NotificationSettingsVehicle>?)
