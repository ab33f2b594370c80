/*
 * Body giving the read status to apply to all messages.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesAll.model

data class InboxReadStatus(val isRead: Boolean)
