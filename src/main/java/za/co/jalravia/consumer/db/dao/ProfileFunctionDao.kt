/*
 * Clears and looks up ProfileFunction rows, either the one row for a vehicle and function name or
 * every vehicle's rows for a name.
 */
package za.co.jalravia.consumer.db.dao

import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.db.roomDatabase.ProfileFunction

@Dao
interface ProfileFunctionDao : BaseDao<ProfileFunction> {
    @Query("DELETE FROM ProfileFunction")
    suspend fun clearDatabase()

    /**
     * Null when the vehicle has no function of that name.
     */
    @Query("SELECT * FROM ProfileFunction WHERE vehicleId = :vehicleId AND name = :functionName LIMIT 1")
    fun getFunctionForProfileUnsafe(vehicleId: Int, functionName: String): ProfileFunction?

    @Query("SELECT * FROM ProfileFunction WHERE name = :functionName")
    fun getFunctionByNameUnsafe(functionName: String): List<ProfileFunction>?
}
