/*
 * One setting as a key and a value, both non-null strings.
 */
package za.co.jalravia.consumer.api.models.userInfoModels

data class SettingsItem(var key: String, var value: String)
