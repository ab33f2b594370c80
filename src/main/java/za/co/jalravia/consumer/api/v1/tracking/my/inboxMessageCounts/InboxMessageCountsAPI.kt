/*
 * Retrofit call that reads the user's inbox message counts as one InboxMessageCount object.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.inboxMessageCounts

import retrofit2.http.GET

import za.co.jalravia.consumer.api.models.InboxMessageCount

interface InboxMessageCountsAPI {
    @GET("/v1/tracking/my/InboxMessageCounts")
    suspend fun getMessagesCounts(): InboxMessageCount
}
