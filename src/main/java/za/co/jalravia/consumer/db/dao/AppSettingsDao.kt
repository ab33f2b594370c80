/*
 * Reads and writes on the AppSettings table, whose queries treat it as holding a single row: every
 * read takes LIMIT 1, and the update has no WHERE, so it changes every row there is.
 */
package za.co.jalravia.consumer.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.model.AppSettings

@Dao
interface AppSettingsDao : BaseDao<AppSettings> {
    @Query("SELECT * FROM AppSettings LIMIT 1")
    fun getAllAppSettings(): LiveData<AppSettings>

    /**
     * Null when the table has no row or the column itself is null.
     */
    @Query("SELECT followRefreshInterval FROM AppSettings LIMIT 1")
    suspend fun getFollowRefreshInterval(): Double?

    @Query("SELECT mapWindowTrafficLayerState FROM AppSettings LIMIT 1")
    fun getShowTrafficLayerState(): Boolean

    @Query("SELECT showGpsCoordinates FROM AppSettings LIMIT 1")
    fun getShowGps(): LiveData<Boolean>

    @Query("SELECT userEmail FROM AppSettings LIMIT 1")
    suspend fun getUserEmail(): String?

    @Query("UPDATE AppSettings SET mapWindowTrafficLayerState = :value")
    suspend fun setMapWindowTrafficLayerState(value: Boolean)
}
