package za.co.jalravia.consumer.ui.clickcallback

import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo
import za.co.jalravia.consumer.model.notification.NotificationEdit

/**
 * Callback for a notification setting change that carries the vehicle info, the edited item and
 * its new integer value.
 */
interface GeneralNotificationClickCallback {

    /**
     * Called when a user has changed a notification checkbox value
     *
     * @param notificationEdit the item that changed
     * @param value the new value of the item
     */
    fun onClick(vehicleNotificationInfo: VehicleNotificationInfo, notificationEdit: NotificationEdit?, value: Int)
}
