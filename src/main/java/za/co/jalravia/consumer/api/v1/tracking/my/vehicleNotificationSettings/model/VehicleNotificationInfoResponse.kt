package za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model

import za.co.jalravia.consumer.enums.NotificationEventType

/**
 * A null or empty value, or a Car Guard event whose value is false, makes
 * hasAnyCarGuardNotification false.
 */
data class VehicleNotificationInfoResponse(val value: List<VehicleNotificationInfo>?) {
    /**
     * True when a notification of the vehicle has the Car Guard event switched on.
     */
    fun hasAnyCarGuardNotification() = value.orEmpty().any { info ->
        info.events.any { it.name == NotificationEventType.CAR_GUARD.typeName && it.value }
    }
}
