/*
 * Vehicle statuses looked up by vehicleId: observed for one vehicle or for all, read all at once,
 * and patched one column at a time.
 */
package za.co.jalravia.consumer.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.api.models.VehicleStatus

@Dao
interface VehicleStatusDao : BaseDao<VehicleStatus> {
    /**
     * Touches only the odometer column, so the rest of the stored status stays as it was; no row
     * is written when the vehicle has no status yet.
     */
    @Query("UPDATE VehicleStatus SET odometer = :odometerReading WHERE vehicleId = :vehicleID")
    suspend fun updateVehicleOdometerReading(odometerReading: Double, vehicleID: Int)

    @Query("UPDATE VehicleStatus SET carGuardStatus = :status WHERE vehicleId = :vehicleId")
    suspend fun updateVehicleCarGuardStatus(status: String, vehicleId: Int)

    @Query("SELECT * FROM VehicleStatus WHERE vehicleId = :vehicleId")
    fun getVehicleStatus(vehicleId: Int): LiveData<VehicleStatus>

    @Query("SELECT * FROM VehicleStatus")
    fun getAllVehicleStatuses(): LiveData<List<VehicleStatus>>

    @Query("SELECT * FROM VehicleStatus")
    suspend fun getAllVehicleStatusesRx(): List<VehicleStatus>
}
