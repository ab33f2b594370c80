/*
 * Wraps a mutable list of key-value setting items.
 */
package za.co.jalravia.consumer.api.models.userInfoModels

data class Settings(var items: ArrayList<SettingsItem>)
