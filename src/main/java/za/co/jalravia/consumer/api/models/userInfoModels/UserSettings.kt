/*
 * Wraps one Settings object, itself a list of items.
 */
package za.co.jalravia.consumer.api.models.userInfoModels

data class UserSettings(var settings: Settings)
