/*
 * Declares Retrofit calls on vehicle statuses: list and single reads, setting an odometer, asking
 * whether Car Guard can be set up, and running a Car Guard action. Two extensions fill in the
 * action name.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.vehicleStatuses

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import za.co.jalravia.consumer.api.models.VehicleStatus
import za.co.jalravia.consumer.api.models.patchModels.OdometerPatch
import za.co.jalravia.consumer.api.models.responses.ODataResponse
import za.co.jalravia.consumer.api.models.responses.VehicleNotificationSettingsResponse

interface VehicleStatusesAPI {
    /**
     * Both queries default to null, which Retrofit leaves out, so a bare call sends no $expand or
     * $orderby.
     */
    @GET("/v1/tracking/my/VehicleStatuses")
    suspend fun getVehicleStatuses(
        @Query("\$expand") expand: String? = null,
        @Query("\$orderby") orderBy: String? = null
    ): ODataResponse<VehicleStatus>?

    @GET("/v1/tracking/my/VehicleStatuses({id})")
    suspend fun getVehicleStatus(@Path("id") id: Long): VehicleStatus?

    @GET("/v1/tracking/my/VehicleStatuses({id})?\$expand=address")
    suspend fun getVehicleStatusSingle(@Path("id") id: Long): VehicleStatus

    @POST("/v1/tracking/my/VehicleStatuses({vehicleId})/Actions.SetOdometer")
    suspend fun postVehicleOdometerReading(@Path("vehicleId") vehicleId: Int, @Body odometers: OdometerPatch): Response<Unit>

    @GET("/v1/tracking/my/VehicleStatuses({vehicleId})/VehicleFunction.GetCarGuardNotificationSettings()")
    suspend fun checkIfCarGuardCanBeSetup(@Path("vehicleId") vehicleId: Long): VehicleNotificationSettingsResponse

    /**
     * {action} is placed after "Actions.", so activateCarGuard requests
     * .../Actions.ActivateCarGuard with the body {deviceUid: id}. Response<Unit> does not throw on
     * a non-2xx status, so callers check isSuccessful.
     */
    @POST("/v1/tracking/my/VehicleStatuses({vehicleId})/Actions.{action}")
    suspend fun carGuardAction(
        @Path("vehicleId") vehicleId: Long, @Path("action") action: String, @Body device: HashMap<String, String>
    ): Response<Unit>
}

/**
 * Car Guard is switched from this device; its id goes with the request.
 */
suspend fun VehicleStatusesAPI.activateCarGuard(vehicleId: Long, deviceUUID: String) =
    carGuardAction(vehicleId, "ActivateCarGuard", hashMapOf("deviceUid" to deviceUUID))

/**
 * Same request as activateCarGuard, with the other action name.
 */
suspend fun VehicleStatusesAPI.deactivateCarGuard(vehicleId: Long, deviceUUID: String) =
    carGuardAction(vehicleId, "DeactivateCarGuard", hashMapOf("deviceUid" to deviceUUID))
