/*
 * Message channels, each carrying the type name string for that channel.
 */
package za.co.jalravia.consumer.api.enums

enum class MessageType(val typeName: String) {

    PUSH_NOTIFICATION("PushNotification"),
    EMAIL("Email"),
    SMS("SMS")
}
