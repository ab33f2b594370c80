/*
 * Where a notification is delivered: phone, e-mail, app or device identifiers, and a voice flag.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model

data class VehicleNotificationAddressInfo(
    var phone: String?,
    var email: String?,
    var smartAppId: String?,
    var deviceUid: String?,
    var voice: Boolean
)
