package za.co.jalravia.consumer.api.v1.contractManagement.my.vehicleProfiles

import retrofit2.http.GET
import retrofit2.http.Query

import za.co.jalravia.consumer.api.models.VehicleProfile
import za.co.jalravia.consumer.api.models.responses.ODataResponse

interface VehicleProfilesAPI {
    /**
     * A null expand leaves $expand out of the query; getVehicleProfilesWithData passes
     * "functions".
     */
    @GET("/v1/contractManagement/my/VehicleProfiles")
    suspend fun getVehicleProfiles(@Query("\$expand") expand: String?): ODataResponse<VehicleProfile>?
}

/**
 * The profiles of the user's vehicles with the functions each one allows.
 */
suspend fun VehicleProfilesAPI.getVehicleProfilesWithData() = getVehicleProfiles("functions")
