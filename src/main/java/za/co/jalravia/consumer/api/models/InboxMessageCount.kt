/*
 * Holds a login's message totals (overall, unread and read), each nullable.
 */
package za.co.jalravia.consumer.api.models

data class InboxMessageCount(

        var fleetLoginId: Int? = null,

        var totalMessages: Int? = null,

        var totalUnreadMessages: Int? = null,

        var totalReadMessages: Int? = null
)
