/*
 * Retrofit call that posts a SecurityTicket to be revoked; the caller checks the returned Response
 * status.
 */
package za.co.jalravia.consumer.api.v1.security.my

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

import za.co.jalravia.consumer.api.models.SecurityTicket

interface RevokeAPI {
    @POST("/v1/security/my/Revoke")
    suspend fun revoke(@Body ticket: SecurityTicket): Response<Unit>
}
