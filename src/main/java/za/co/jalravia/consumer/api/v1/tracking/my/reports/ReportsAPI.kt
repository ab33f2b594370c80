/*
 * Declares one Retrofit call that lists the user's reports as an OData response, with related data
 * chosen by $expand.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.reports

import retrofit2.http.GET
import retrofit2.http.Query

import za.co.jalravia.consumer.api.models.responses.ODataResponse
import za.co.jalravia.consumer.api.v1.tracking.my.reports.models.Report

interface ReportsAPI {
    @GET("/v1/tracking/my/Reports")
    suspend fun getReports(@Query("\$expand") expand: String): ODataResponse<Report>?
}
