/*
 * Vehicle table access: observe all vehicles or one by id, read all of them once, and rename a
 * vehicle in place.
 */
package za.co.jalravia.consumer.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.api.models.Vehicle

@Dao
interface VehicleDao : BaseDao<Vehicle> {
    /**
     * Changes only the alias column; when no row has that id, nothing is updated.
     */
    @Query("UPDATE Vehicle SET alias = :newAlias WHERE id = :vehicleId")
    suspend fun updateVehicleAlias(newAlias: String, vehicleId: Int)

    @Query("SELECT * FROM Vehicle")
    fun getAllVehicles(): LiveData<List<Vehicle>>

    @Query("SELECT * FROM Vehicle WHERE id = :id")
    fun getVehicle(id: Int): LiveData<Vehicle>

    @Query("SELECT * FROM Vehicle")
    suspend fun getAllVehiclesRx(): List<Vehicle>
}
