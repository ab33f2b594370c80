package za.co.jalravia.consumer.api.v1.tracking.my.reports.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import android.content.Context

import za.co.jalravia.consumer.api.v1.tracking.my.reportRequests.models.ReportRequestParameter
import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker
import za.co.jalravia.consumer.utils.functionUtils.FunctionName
import za.co.jalravia.consumer.utils.functionUtils.FunctionState

/**
 * A report the user can have sent by e-mail. functionName names the vehicle function that
 * unlocks it (one of FunctionName's report functions); null when every vehicle may request it.
 */
@Entity
data class Report(
    @PrimaryKey var id: Int,
    var name: String,
    var functionName: String?,
    var reportParameters: List<ReportParameter>?
) {
    /**
     * value starts as "0" when the constructor is not given one, but it stays nullable, so readers
     * must still allow null.
     */
    data class ReportParameter(var id: Int, var name: String, var value: String? = "0")

    /**
     * A functionName that is null or names no report function enables the report for every
     * vehicle; otherwise the vehicle's state for that function must be ENABLED.
     */
    fun isEnabled(context: Context, vehicleId: Int): Boolean {
        val function = FunctionName.getReportsFunctionNames().firstOrNull { it.name == functionName } ?: return true
        return FunctionChecker().getFunctionState(context, vehicleId, function) == FunctionState.ENABLED
    }

    /**
     * Parameters match when their name contains the given name.
     */
    fun containsParameterValue(name: String) = reportParameters.orEmpty().any { it.name.contains(name) }

    /**
     * Every parameter whose name contains the given text is set, not only the first; a null list
     * or no match changes nothing.
     */
    fun setParameterValue(name: String, value: String) =
        reportParameters.orEmpty().filter { it.name.contains(name) }.forEach { it.value = value }

    /**
     * Null when reportParameters is null, so callers can tell a missing list from an empty one.
     */
    fun mapReportParamatersToRequestParamaters(): MutableList<ReportRequestParameter>? =
        reportParameters?.map { ReportRequestParameter(it.id, it.name, it.value) }?.toMutableList()
}
