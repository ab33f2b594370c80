/*
 * Reads the locally stored vehicles, vehicle statuses and vehicle incidents from the Room database
 * and returns them together.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import za.co.jalravia.consumer.api.models.CustomerVehicleIncident
import za.co.jalravia.consumer.api.models.Vehicle
import za.co.jalravia.consumer.api.models.VehicleStatus
import za.co.jalravia.consumer.db.RoomDB

class VehicleDataRepository(context: Context) {

    private val mDatabase: RoomDB = RoomDB.getDatabase(context)

    internal suspend fun getAllVehicleStatusesRx(): List<VehicleStatus> =
            mDatabase.vehicleStatusDao().getAllVehicleStatusesRx()

    internal suspend fun getAllVehiclesRx(): List<Vehicle> =
            mDatabase.vehicleDao().getAllVehiclesRx()

    internal suspend fun getAllVehicleIncidents(): List<CustomerVehicleIncident> =
            mDatabase.vehicleIncidentDao().getAllVehicleIncidentsRx()

    /**
     * The three queries run one after another in the calling coroutine, incidents first. The
     * Triple is ordered vehicles, statuses, incidents, and each list is empty when its table has
     * no rows.
     */
    suspend fun retrieveVehicleData(): Triple<List<Vehicle>, List<VehicleStatus>, List<CustomerVehicleIncident>> {
        val incident = getAllVehicleIncidents()
        val vehicle = getAllVehiclesRx()
        val vehicleStatus = getAllVehicleStatusesRx()

        return Triple(vehicle, vehicleStatus, incident)
    }

}
