/*
 * VehicleTripsResponse rows use the inherited BaseDao writes plus one statement that deletes every
 * row.
 */
package za.co.jalravia.consumer.db.dao

import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripsResponse

@Dao
interface VehicleTripsDao : BaseDao<VehicleTripsResponse> {
    @Query("DELETE FROM VehicleTripsResponse")
    suspend fun clearDatabase()
}
