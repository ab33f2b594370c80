/*
 * Retrofit endpoints for the user's inbox: page through messages with OData top, skip and orderby,
 * patch one message's read status, and delete one message. getAllInboxMessages fixes the order to
 * newest first.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.inboxMessages

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

import za.co.jalravia.consumer.api.models.InboxMessage
import za.co.jalravia.consumer.api.models.responses.ODataResponse
import za.co.jalravia.consumer.api.models.responses.ReadStatus
import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessages.model.InboxMessageDeleteRequest

interface InboxMessagesAPI {
    /**
     * Example: top = 20 with skip = 20 returns messages 21 to 40 in the given order.
     */
    @GET("/v1/tracking/my/InboxMessages")
    suspend fun getInboxMessages(
        @Query("\$top") top: Int, @Query("\$skip") skip: Int, @Query("\$orderby") orderBy: String
    ): ODataResponse<InboxMessage>?

    @PATCH("/v1/tracking/my/InboxMessages({messageId})")
    suspend fun toggleReadStatus(@Path("messageId") messageId: Int, @Body readStatus: ReadStatus): Response<Unit>

    @HTTP(method = "DELETE", path = "/v1/tracking/my/InboxMessages({messageId})", hasBody = true)
    suspend fun deleteInboxMessages(@Path("messageId") messageId: Int, @Body request: InboxMessageDeleteRequest): Response<Unit>
}

/**
 * One page of the inbox, newest first.
 */
suspend fun InboxMessagesAPI.getAllInboxMessages(top: Int, skip: Int) =
    getInboxMessages(top, skip, "sendDateTime desc")
