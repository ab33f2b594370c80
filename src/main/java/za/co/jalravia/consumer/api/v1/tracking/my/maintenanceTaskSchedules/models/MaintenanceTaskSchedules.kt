package za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A reminder: a task of one type, due first on firstOccurance and then again after the
 * increments, with the vehicles it applies to and how the user is told.
 */
@Entity
data class MaintenanceTaskSchedules(
    @PrimaryKey(autoGenerate = true) var id: Long? = null,
    var type: String? = null,
    var name: String? = null,
    var description: String? = null,
    var notificationMessage: String? = null,
    var taskTypeId: Long? = null,
    var firstOccurance: String? = null,
    var incrementDays: Int? = null,
    var incrementMonths: Int? = null,
    var incrementYears: Int? = null,
    var incrementODO: Int? = null,
    var notificationCommunicationType: String? = null,
    var notificationCommunicationTypeId: Int? = null,
    var notificationAppId: String? = null,
    var notificationDeviceId: String? = null,
    var notificationNumber: String? = null,
    var notificationEmail: String? = null,
    var recurrenceOnTaskComplete: Boolean? = null,
    var recurrenceOnTaskCreate: Boolean? = null,
    var expiryDays: Int? = null,
    var notificationBeforeDays: Int? = null,
    var notificationBeforeODO: Int? = null,
    var vehicles: ArrayList<Vehicles>? = null
)
