/*
 * Wraps one replaceable string list in a data object with value-based equality and copy.
 */
package za.co.jalravia.consumer.db.roomDatabase.appSettings.helpers

data class NotificationPhoneNumbers(var phoneNumbers: ArrayList<String>)
