/*
 * Retrofit endpoints acting on every inbox message of a user at once: delete them all, or mark
 * them all read or unread.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesAll

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.PATCH
import retrofit2.http.Path

import za.co.jalravia.consumer.api.v1.tracking.my.inboxMessagesAll.model.InboxReadStatus

interface InboxMessagesAllAPI {
    @DELETE("/v1/tracking/my/InboxMessagesAll({userId})")
    suspend fun deleteAllMessages(@Path("userId") userId: String): Response<Unit>

    /**
     * isRead in the body marks all messages read when true and unread when false.
     */
    @PATCH("/v1/tracking/my/InboxMessagesAll({userId})")
    suspend fun toggleAllStatusMessages(@Path("userId") userId: String, @Body readStatus: InboxReadStatus): Response<Unit>
}
