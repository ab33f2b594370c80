/*
 * Room access to maintenance task schedules, picked by task type, by id, or as everything outside
 * a set of types. This DAO does not extend BaseDao and declares its own insert and delete.
 */
package za.co.jalravia.consumer.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskSchedules

@Dao
interface MaintenanceTaskSchedulesDao {
    @Query("SELECT * FROM MaintenanceTaskSchedules WHERE taskTypeId = :typeId")
    suspend fun getMaintenanceTaskSchedulesByTypeId(typeId: Int): List<MaintenanceTaskSchedules>

    /** The schedules of every type but the given ones (the "Other" tab). */
    @Query("SELECT * FROM MaintenanceTaskSchedules WHERE taskTypeId NOT IN (:typeIds)")
    suspend fun geMaintenanceTaskSchedulesNotInRange(typeIds: List<Int>): List<MaintenanceTaskSchedules>

    @Query("SELECT * FROM MaintenanceTaskSchedules WHERE id = :id")
    suspend fun getMaintenanceTaskScheduleById(id: Int): MaintenanceTaskSchedules

    @Query("DELETE FROM MaintenanceTaskSchedules")
    suspend fun clearDatabase()

    /**
     * vararg takes any number of schedules in one call; REPLACE overwrites those whose primary key
     * already exists.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addMaintenanceTaskSchedules(vararg schedules: MaintenanceTaskSchedules)

    @Delete
    suspend fun deleteMaintenanceTaskSchedules(schedule: MaintenanceTaskSchedules)
}
