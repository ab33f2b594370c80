/*
 * Body for changePassword: the current password and the new one.
 */
package za.co.jalravia.consumer.api.v1.security.users.models

data class ChangePassword(val currentPassword: String, val newPassword: String)
