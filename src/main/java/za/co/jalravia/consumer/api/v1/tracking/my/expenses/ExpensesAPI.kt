/*
 * Retrofit endpoints for the user's trip-log expenses: list them by OData filter, create one,
 * replace one by id, or delete many in one action.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.expenses

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import za.co.jalravia.consumer.api.models.responses.ODataResponse
import za.co.jalravia.consumer.api.v1.tracking.my.expenses.models.Expense
import za.co.jalravia.consumer.api.v1.tracking.my.expenses.models.ExpenseBatchDeleteRequest

interface ExpensesAPI {
    /**
     * filter is sent as the $filter query and is required here.
     */
    @GET("/v1/tracking/my/Expenses")
    suspend fun getMyExpenses(@Query("\$filter") filter: String): ODataResponse<Expense>?

    /**
     * authReference is the signed-in user's id.
     */
    @POST("/v1/tracking/my/Expenses/Actions.BatchDelete")
    suspend fun deleteBatchExpenses(@Query("authReference") authReference: String, @Body request: ExpenseBatchDeleteRequest): Response<Unit>

    /**
     * PUT replaces the stored expense with the whole body, whereas createExpense POSTs a new one
     * without an id in the path; both return the raw Response.
     */
    @PUT("/v1/tracking/my/Expenses({id})")
    suspend fun updateExpense(@Path("id") id: Int, @Body expense: Expense): Response<Unit>

    @POST("/v1/tracking/my/Expenses")
    suspend fun createExpense(@Body expense: Expense): Response<Unit>
}
