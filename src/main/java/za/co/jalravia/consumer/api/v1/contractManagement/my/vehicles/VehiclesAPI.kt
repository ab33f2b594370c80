/*
 * Retrofit endpoints for the user's vehicles: an OData query whose expand, filter, select, order,
 * paging and count options are all optional, and a PATCH that renames a vehicle through an
 * AliasPatch body.
 */
package za.co.jalravia.consumer.api.v1.contractManagement.my.vehicles

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query

import za.co.jalravia.consumer.api.models.Vehicle
import za.co.jalravia.consumer.api.models.patchModels.AliasPatch
import za.co.jalravia.consumer.api.models.responses.ODataResponse

/**
 * Paging example: top = 20 with skip = 40 asks for the third page of twenty; count = true asks the
 * server to include the total.
 */
interface VehiclesAPI {
    /**
     * Null arguments are left out of the query.
     */
    @GET("/v1/contractManagement/my/Vehicles")
    suspend fun getVehicles(
        @Query("\$expand") expand: String?,
        @Query("\$filter") filter: String?,
        @Query("\$select") select: String?,
        @Query("\$orderby") orderBy: String?,
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?,
        @Query("\$count") count: Boolean?
    ): ODataResponse<Vehicle>?

    @PATCH("/v1/contractManagement/my/Vehicles({vehicleId})")
    suspend fun updateVehicleAlias(@Path("vehicleId") vehicleId: Int, @Body patch: AliasPatch): Response<Unit>
}
