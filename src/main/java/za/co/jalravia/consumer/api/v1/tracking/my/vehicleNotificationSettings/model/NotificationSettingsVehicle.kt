/*
 * Room entity for a vehicle's registration, alias, time-zone bias and notification list, keyed by
 * vehicle id.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class NotificationSettingsVehicle(
    @PrimaryKey(autoGenerate = true) var vehicleId: Long?,
    var registration: String?,
    var alias: String?,
    var timeZoneBias: Int?,
    var values: List<VehicleNotificationInfo>?
)
