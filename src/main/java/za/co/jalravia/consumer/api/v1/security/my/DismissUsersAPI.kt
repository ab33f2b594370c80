/*
 * Retrofit call that posts a SecurityTicketDismiss to the user's DismissUsers endpoint; the raw
 * Response carries the outcome.
 */
package za.co.jalravia.consumer.api.v1.security.my

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

import za.co.jalravia.consumer.api.models.SecurityTicketDismiss

interface DismissUsersAPI {
    @POST("/v1/security/my/DismissUsers")
    suspend fun dismissUser(@Body dismiss: SecurityTicketDismiss): Response<Unit>
}
