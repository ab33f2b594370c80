/*
 * Retrofit endpoints that list the push devices registered for the user and register this one;
 * registration returns the raw Response, so a failure shows as a status rather than as an
 * exception.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.pushDevices

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

import za.co.jalravia.consumer.api.models.PushDevice
import za.co.jalravia.consumer.api.models.responses.ODataResponse

interface PushDevicesAPI {
    @GET("/v1/tracking/my/PushDevices")
    suspend fun getPushDevices(): ODataResponse<PushDevice>?

    /**
     * Registers this device (or renews its carrier token) for push notifications.
     */
    @POST("/v1/tracking/my/PushDevices")
    suspend fun registerPushDevice(@Body pushDevice: PushDevice): Response<Unit>
}
