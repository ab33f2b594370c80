/*
 * Body for requestPin choosing whether the pin goes by e-mail, SMS or both.
 */
package za.co.jalravia.consumer.api.v1.security.users.models

data class UserPinDeliveryPreference(val sendEmail: Boolean, val sendSms: Boolean)
