/*
 * Reads the whole PushDevice table, either as LiveData or once from a coroutine, and clears it so
 * a refresh can insert a new set.
 */
package za.co.jalravia.consumer.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.api.models.PushDevice

@Dao
interface PushDeviceDao : BaseDao<PushDevice> {
    @Query("SELECT * FROM PushDevice")
    fun allPushDevice(): LiveData<List<PushDevice>>

    @Query("SELECT * FROM PushDevice")
    suspend fun getPushDevices(): List<PushDevice>

    @Query("DELETE FROM PushDevice")
    suspend fun clearDatabase()
}
