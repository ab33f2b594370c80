/*
 * Observes the NotificationSettingsVehicle row of one vehicle and writes through the inherited
 * BaseDao calls.
 */
package za.co.jalravia.consumer.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.NotificationSettingsVehicle

@Dao
interface GeneralNotificationDao : BaseDao<NotificationSettingsVehicle> {
    /**
     * The id argument is matched against vehicleId, and the LiveData emits again when the table
     * changes.
     */
    @Query("SELECT * FROM NotificationSettingsVehicle WHERE vehicleId = :id")
    fun getAllGeneralNotification(id: Long): LiveData<NotificationSettingsVehicle>
}
