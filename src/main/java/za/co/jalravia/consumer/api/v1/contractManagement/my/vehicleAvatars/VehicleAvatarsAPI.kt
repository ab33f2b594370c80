/*
 * Retrofit endpoints for the user's vehicle pictures: fetch one scaled through an OData function
 * call, create one, or replace one.
 */
package za.co.jalravia.consumer.api.v1.contractManagement.my.vehicleAvatars

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

import za.co.jalravia.consumer.api.models.VehicleAvatar
import za.co.jalravia.consumer.api.models.responses.ODataResponse

interface VehicleAvatarsAPI {
    /**
     * The image is scaled by the server to the requested size in pixels.
     */
    @GET("/v1/contractManagement/my/VehicleAvatars/VehicleFunction.GetVehicleAvatar(vehicleId={vehicleId},width={width},height={height})")
    suspend fun getVehicleAvatar(
        @Path("vehicleId") vehicleId: Long, @Path("width") width: Int, @Path("height") height: Int
    ): ODataResponse<VehicleAvatar>?

    @POST("/v1/contractManagement/my/VehicleAvatars")
    suspend fun createAvatar(@Body avatar: VehicleAvatar): Response<Unit>

    /**
     * The vehicle id here is a String while getVehicleAvatar takes a Long, so callers convert it;
     * PUT sends the whole VehicleAvatar, and the raw Response is returned for the caller to check.
     */
    @PUT("/v1/contractManagement/my/VehicleAvatars({vehicleId})")
    suspend fun updateAvatar(@Path("vehicleId") vehicleId: String, @Body avatar: VehicleAvatar): Response<Unit>
}
