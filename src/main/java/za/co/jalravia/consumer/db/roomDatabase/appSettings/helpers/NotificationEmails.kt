/*
 * Wraps one replaceable string list in a data object with value-based equality and copy.
 */
package za.co.jalravia.consumer.db.roomDatabase.appSettings.helpers

data class NotificationEmails(var emails: ArrayList<String>)
