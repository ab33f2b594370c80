/*
 * Body for resetPassword: the one-time pin and the new password.
 */
package za.co.jalravia.consumer.api.v1.security.users.models

data class SecurityPin(val pin: String, val newPassword: String)
