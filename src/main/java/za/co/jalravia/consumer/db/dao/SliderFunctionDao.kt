/*
 * Room queries for SliderFunction rows: read all, read one by name, or delete every row, with
 * writes inherited from BaseDao.
 */
package za.co.jalravia.consumer.db.dao

import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.db.roomDatabase.SliderFunction

@Dao
interface SliderFunctionDao: BaseDao<SliderFunction>{

    @Query("SELECT * FROM SliderFunction")
    fun getAllSliders(): List<SliderFunction>

    @Query("SELECT * FROM SliderFunction WHERE name=:name")
    fun getSliderWithNameUnsafe(name: String): SliderFunction

    @Query("DELETE FROM SliderFunction")
    suspend fun clearDatabase()

}
