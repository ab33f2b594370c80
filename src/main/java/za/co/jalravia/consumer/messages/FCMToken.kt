/*
 * Wraps a possibly null Firebase registration token in a mutable data class.
 */
package za.co.jalravia.consumer.messages

data class FCMToken(var token:String?)
