package za.co.jalravia.consumer.ui.clickcallback

import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo

/**
 * Callback for a notification event change, reporting the vehicle info and the event's string
 * value.
 */
interface GeneralNotificationEventClickCallback {

    /**
     * Called when a user has changed a notification checkbox value
     *
     * @param value the value of the changed event
     */
    fun onClick(vehicleNotificationInfo: VehicleNotificationInfo, value: String)
}
