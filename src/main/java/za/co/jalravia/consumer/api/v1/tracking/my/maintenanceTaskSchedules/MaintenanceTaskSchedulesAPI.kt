/*
 * Retrofit endpoints for maintenance reminders: list the schedules, list the task types they may
 * use, create a schedule, replace one by id and delete one. Writes return the raw Response, so the
 * caller checks the status.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

import za.co.jalravia.consumer.api.models.responses.ODataResponse
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskSchedules
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskSchedulesResponse
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskTypes

interface MaintenanceTaskSchedulesAPI {
    /**
     * Unlike getMaintenanceTaskTypes, the schedule list comes in its own wrapper whose value list
     * may be null.
     */
    @GET("/v1/tracking/my/MaintenanceTaskSchedules")
    suspend fun getTaskSchedules(): MaintenanceTaskSchedulesResponse?

    @GET("/v1/tracking/my/MaintenanceTaskTypes")
    suspend fun getMaintenanceTaskTypes(): ODataResponse<MaintenanceTaskTypes>?

    @POST("/v1/tracking/my/MaintenanceTaskSchedules")
    suspend fun postMaintenanceTaskSchedule(@Body schedule: MaintenanceTaskSchedules): Response<Unit>

    /**
     * The Long id in the path is separate from the id field of the body; PUT replaces the whole
     * schedule.
     */
    @PUT("/v1/tracking/my/MaintenanceTaskSchedules({id})")
    suspend fun updateMaintenanceTaskSchedule(@Path("id") id: Long, @Body schedule: MaintenanceTaskSchedules): Response<Unit>

    @DELETE("/v1/tracking/my/MaintenanceTaskSchedules({id})")
    suspend fun deleteMaintenanceTaskSchedule(@Path("id") id: Long): Response<Unit>
}
