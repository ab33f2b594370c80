/*
 * Wrapper for the JSON value array of reminder schedules, which may be null.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models

data class MaintenanceTaskSchedulesResponse(val value: List<MaintenanceTaskSchedules>?)
