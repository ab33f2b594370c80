/*
 * One report parameter by id, with an optional name and value.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.reportRequests.models

data class ReportRequestParameter(val reportParameterId: Int, val name: String?, val value: String?)
