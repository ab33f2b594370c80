/*
 * Body asking for one report by id, with an e-mail address and its parameter values; create only
 * calls the constructor.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.reportRequests.models

data class ReportRequest(
    val reportId: Int,
    val email: String,
    val parameters: List<ReportRequestParameter>
) {
    companion object {
        fun create(reportId: Int, email: String, params: List<ReportRequestParameter>) =
            ReportRequest(reportId, email, params)
    }
}
