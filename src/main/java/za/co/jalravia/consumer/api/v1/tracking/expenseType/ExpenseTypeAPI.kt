/*
 * Retrofit call listing the expense types, each an id and a description, either of which may be
 * null.
 */
package za.co.jalravia.consumer.api.v1.tracking.expenseType

import retrofit2.http.GET

import za.co.jalravia.consumer.api.models.responses.ODataResponse

interface ExpenseTypeAPI {
    @GET("/v1/tracking/ExpenseTypes")
    suspend fun getExpenseTypes(): ODataResponse<ExpenseTypeDTO>?
}

data class ExpenseTypeDTO(val id: Int?, val expenseTypeDescription: String?)
