/*
 * Customer vehicle incidents: observed for one vehicle or for all, read all at once from a
 * coroutine, or cleared.
 */
package za.co.jalravia.consumer.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.api.models.CustomerVehicleIncident

@Dao
interface VehicleIncidentDao : BaseDao<CustomerVehicleIncident> {
    /**
     * Matches on customerVehicleId; LIMIT 1 keeps a single incident even if the vehicle has
     * several, and the query fixes no order among them.
     */
    @Query("SELECT * FROM CustomerVehicleIncident WHERE customerVehicleId = :vehicleId LIMIT 1")
    fun getVehicleIncident(vehicleId: Int): LiveData<CustomerVehicleIncident>

    @Query("SELECT * FROM CustomerVehicleIncident")
    fun getAllVehicleIncidents(): LiveData<List<CustomerVehicleIncident>>

    @Query("DELETE FROM CustomerVehicleIncident")
    suspend fun clearDatabase()

    @Query("SELECT * FROM CustomerVehicleIncident")
    suspend fun getAllVehicleIncidentsRx(): List<CustomerVehicleIncident>
}
