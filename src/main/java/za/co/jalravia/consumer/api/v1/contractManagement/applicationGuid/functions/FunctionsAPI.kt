/*
 * Retrofit call that lists an application's functions narrowed by an OData $filter expression,
 * with an extension below that fixes the filter to the Slider classification.
 */
package za.co.jalravia.consumer.api.v1.contractManagement.applicationGuid.functions

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import za.co.jalravia.consumer.api.models.FunctionInfo
import za.co.jalravia.consumer.api.models.responses.ODataResponse

interface FunctionsAPI {
    /**
     * The application GUID fills the path segment, and filter is sent as the $filter query string
     * exactly as given.
     */
    @GET("/v1/contractManagement/{applicationGuid}/Functions")
    suspend fun getFunctions(
        @Path("applicationGuid") applicationGuid: String,
        @Query("\$filter") filter: String
    ): ODataResponse<FunctionInfo>?
}

/**
 * The signed-in user's slider functions (the emergency dialog's sliders).
 */
suspend fun FunctionsAPI.getMySliders(applicationGuid: String) =
    getFunctions(applicationGuid, "classification eq 'Slider'")
