/*
 * Stores GisMap rows and finds one by name; the lookup is blocking and yields null when no map has
 * that name.
 */
package za.co.jalravia.consumer.db.dao

import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.api.v1.gis.my.models.GisMap

@Dao
interface MapDao : BaseDao<GisMap> {
    @Query("DELETE FROM GisMap")
    suspend fun clear()

    @Query("SELECT * FROM GisMap WHERE name = :name LIMIT 1")
    fun getMapFromName(name: String): GisMap?
}
