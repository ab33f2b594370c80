/*
 * Reads and clears the EmergencyNumbers table; its entity defaults the id to 1, so a REPLACE
 * insert of a new set overwrites the earlier row.
 */
package za.co.jalravia.consumer.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.db.roomDatabase.EmergencyNumbers

@Dao
interface EmergencyNumbersDao : BaseDao<EmergencyNumbers> {
    @Query("SELECT * FROM EmergencyNumbers LIMIT 1")
    fun getEmergencyNumbers(): LiveData<EmergencyNumbers>

    @Query("DELETE FROM EmergencyNumbers")
    fun clearDatabase()
}
