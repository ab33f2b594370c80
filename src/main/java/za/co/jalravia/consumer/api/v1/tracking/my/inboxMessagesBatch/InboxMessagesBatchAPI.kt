/*
 * Retrofit actions on a chosen set of a user's inbox messages, each named by a vehicle and message
 * id pair: delete them, or set their read status.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesBatch

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesBatch.model.BatchDeleteRequest
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesBatch.model.BatchReadStatusToggleRequest

interface InboxMessagesBatchAPI {
    /**
     * Posted as an action rather than HTTP DELETE so the list of pairs travels in the body; it
     * shares its name with InboxMessagesAllAPI's call, but this one deletes only the listed
     * messages.
     */
    @POST("/v1/tracking/my/InboxMessagesBatch({userId})/Actions.Delete")
    suspend fun deleteAllMessages(@Path("userId") userId: String, @Body request: BatchDeleteRequest): Response<Unit>

    /**
     * Each listed message's read status is set to the request's isRead.
     */
    @POST("/v1/tracking/my/InboxMessagesBatch({userId})/Actions.ToggleReadStatus")
    suspend fun toggleAllMessagesReadStatus(@Path("userId") userId: String, @Body request: BatchReadStatusToggleRequest): Response<Unit>
}
