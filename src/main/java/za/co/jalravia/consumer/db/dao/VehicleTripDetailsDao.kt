/*
 * VehicleTripDetails rows are written through BaseDao, plus a clear that deletes every row in one
 * statement.
 */
package za.co.jalravia.consumer.db.dao

import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripDetails

@Dao
interface VehicleTripDetailsDao : BaseDao<VehicleTripDetails> {
    @Query("DELETE FROM VehicleTripDetails")
    suspend fun clearDatabase()
}
