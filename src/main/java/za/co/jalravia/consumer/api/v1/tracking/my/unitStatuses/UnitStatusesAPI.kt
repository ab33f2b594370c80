/*
 * Retrofit calls for reading unit statuses and posting an odometer reading. The helper at the end
 * adds a missing Bearer prefix to the token before listing all statuses.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.unitStatuses

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

import za.co.jalravia.consumer.api.models.Odometer
import za.co.jalravia.consumer.api.models.responses.UnitStatusesResponse

interface UnitStatusesAPI {
    @GET("/v1/tracking/my/UnitStatuses")
    suspend fun getUnitStatusesWithHeader(@Header("Authorization") authToken: String) : UnitStatusesResponse

    /**
     * Returns the same response type as the unfiltered list, narrowed to one unitId.
     */
    @GET("/v1/tracking/my/UnitStatuses({unitId})")
    suspend fun getUnitStatus(@Header("Authorization") authToken: String, @Path("unitId") unitId: Int) : UnitStatusesResponse

    /**
     * POST ODOMETER Reading
     */
    @POST("/v1/tracking/my/UnitStatuses({unitId})/Actions.SetOdometer")
    suspend fun setOdometer(@Header("Authorization") authToken: String, @Path("unitId") unitId: Int,
                            @Body odometer: Odometer)
}

/**
 * The prefix check ignores case, so "abc" becomes "Bearer abc", while "bearer abc" is sent
 * unchanged.
 */
suspend fun UnitStatusesAPI.getUnitStatuses(authToken: String) =
    getUnitStatusesWithHeader(if (!authToken.startsWith("bearer", true)) "Bearer $authToken" else authToken)
