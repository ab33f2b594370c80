/*
 * Contact details, both nullable, and the user's non-null settings list.
 */
package za.co.jalravia.consumer.api.models.userInfoModels

data class UserInfo(
    var email: String?,
    var telephoneNumber: String?,
    var userSettings: List<SettingsItem>
)
