/*
 * Observes the emergency contact of one vehicle, matched on vehicleId, and deletes every contact
 * at once; BaseDao supplies the inserts.
 */
package za.co.jalravia.consumer.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.api.models.VehicleEmergencyContact

@Dao
interface VehicleEmergencyContactDao : BaseDao<VehicleEmergencyContact> {
    @Query("SELECT * FROM VehicleEmergencyContact WHERE vehicleId = :id")
    fun getVehicleEmergencyContact(id: Int): LiveData<VehicleEmergencyContact>

    @Query("DELETE FROM VehicleEmergencyContact")
    suspend fun clearDatabase()
}
