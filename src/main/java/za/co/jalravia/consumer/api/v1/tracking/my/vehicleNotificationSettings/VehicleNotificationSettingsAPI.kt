/*
 * Declares Retrofit calls for one vehicle's notification settings, with the vehicle id in the
 * OData key. They read the vehicle with its settings, read its notifications list, replace the
 * notification at one position, and remove several positions at once. The extension at the end is
 * a named alias of the list call, whose result VehicleNotificationInfoResponse can test.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.NotificationSettingsVehicle
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfoResponse
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationPositions

interface VehicleNotificationSettingsAPI {
    @GET("/v1/tracking/my/VehicleNotificationSettings({vehicleId})")
    suspend fun getNotificationSettingsVehicle(@Path("vehicleId") id: Long): NotificationSettingsVehicle?

    @GET("/v1/tracking/my/VehicleNotificationSettings({vehicleId})/Notifications")
    suspend fun getVehicleNotificationSettings(@Path("vehicleId") id: Long): VehicleNotificationInfoResponse?

    @PUT("/v1/tracking/my/VehicleNotificationSettings({vehicleId})/Notifications({position})")
    suspend fun putVehicleNotificationSetting(
        @Path("vehicleId") id: Long, @Path("position") position: Int, @Body info: VehicleNotificationInfo
    ): Response<Unit>

    /**
     * Returns Response<Unit>, so a non-2xx answer does not throw and callers must check
     * isSuccessful. The body lists position numbers, the same kind of index the PUT path takes.
     */
    @POST("/v1/tracking/my/VehicleNotificationSettings({vehicleId})/Actions.BatchRemove")
    suspend fun batchRemoveNotificationSettings(
        @Path("vehicleId") id: Long, @Body positions: VehicleNotificationPositions
    ): Response<Unit>
}

/**
 * The vehicle's notifications, read to learn whether any of them carries the Car Guard event.
 */
suspend fun VehicleNotificationSettingsAPI.getNotificationsWithCarGuard(vehicleId: Long) =
    getVehicleNotificationSettings(vehicleId)
