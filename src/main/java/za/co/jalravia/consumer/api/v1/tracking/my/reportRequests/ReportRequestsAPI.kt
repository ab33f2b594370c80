/*
 * Retrofit call that posts a ReportRequest; the raw Response gives the outcome.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.reportRequests

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

import za.co.jalravia.consumer.api.v1.tracking.my.reportRequests.models.ReportRequest

interface ReportRequestsAPI {
    @POST("/v1/tracking/my/ReportRequests")
    suspend fun postReportRequests(@Body request: ReportRequest): Response<Unit>
}
