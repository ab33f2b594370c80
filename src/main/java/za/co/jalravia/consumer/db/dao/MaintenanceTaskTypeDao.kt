/*
 * Write-only Room access for maintenance task types: a vararg insert in which a row with the same
 * primary key is replaced.
 */
package za.co.jalravia.consumer.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskTypes

@Dao
interface MaintenanceTaskTypeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addNewMaintenanceTaskTypes(vararg types: MaintenanceTaskTypes)
}
