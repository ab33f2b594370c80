/*
 * Keeps a local table of customer vehicle incidents that callers observe as LiveData, and
 * refreshes it from the tracking API. Reads go straight to the DAO. The fetch methods write to
 * that same table, so observers see a refresh without calling the API themselves. A separate call
 * looks up responder vehicle locations and does not touch the table. A mock method fills the table
 * with fixed sample incidents for one vehicle.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.CustomerVehicleIncident
import za.co.jalravia.consumer.api.models.IncidentLocation
import za.co.jalravia.consumer.api.models.LocationInfo
import za.co.jalravia.consumer.api.models.Responder
import za.co.jalravia.consumer.api.models.ResponderVehicle
import za.co.jalravia.consumer.api.models.ResponderVehicleLocation
import za.co.jalravia.consumer.api.models.SceneReport
import za.co.jalravia.consumer.api.v1.gis.locations.LocationsAPI
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleIncidents.VehicleIncidentsAPI
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleIncidents.getAllVehicleIncidents
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.db.dao.VehicleIncidentDao
import za.co.jalravia.consumer.utils.SingletonHolder

/**
 * The constructor is private, so instances come only through the companion SingletonHolder. The
 * Context is used once here to obtain the database and the API helper.
 */
class VehicleIncidentRepository private constructor(val context: Context) {
    private val mDatabase: RoomDB = RoomDB.getDatabase(context)
    private val mVehicleIncidentDao: VehicleIncidentDao = mDatabase.vehicleIncidentDao()
    private val connectAPIHelper: ConnectAPIHelper = ConnectAPIHelper.getInstance(context)
    /**
     * Both API fields are assigned inside the methods that use them, right before each call, so
     * they are never read uninitialised.
     */
    private lateinit var mVehicleIncidentsAPI: VehicleIncidentsAPI
    private lateinit var mVehicleLocationAPI: LocationsAPI

    /**
     * Returns whatever the DAO holds for the vehicle; nothing here triggers a network fetch.
     */
    fun getIncidentForVehicle(vehicleId: Int): LiveData<CustomerVehicleIncident> {
        return mVehicleIncidentDao.getVehicleIncident(vehicleId)
    }

    fun getAllVehicleIncidents(): LiveData<List<CustomerVehicleIncident>> {
        return mVehicleIncidentDao.getAllVehicleIncidents()
    }

    /**
     * Public entry point that delegates to the private fetch, so callers only ever see the
     * Resource result.
     */
    suspend fun onFetchVehicleIncidents(): Resource<Boolean> {
        return fetchVehicleIncidents()
    }

    private suspend fun fetchVehicleIncidents(): Resource<Boolean> {
        return safeApiCall {
            // The local table is emptied only once the server returned a value, so if the call
            // throws or returns no value, observers keep the stored incidents.
            mVehicleIncidentsAPI = connectAPIHelper.createConnectService(VehicleIncidentsAPI::class.java)
            val response = getAllVehicleIncidents(mVehicleIncidentsAPI)
            response?.value?.let {
                mDatabase.vehicleIncidentDao().clearDatabase()
                mDatabase.vehicleIncidentDao().insertAll(it)
            }
            // Yields true only when the server sent a value, even an empty list. A null response
            // or value yields false inside the Resource.
            return@safeApiCall response?.value != null
        }
    }

    /**
     * Only the first location in the response is returned. A null response or null value gives
     * null instead.
     */
    suspend fun getResponderVehicleLocation(filter: String): Resource<LocationInfo> {
        mVehicleLocationAPI = connectAPIHelper.createConnectService(LocationsAPI::class.java)
        return safeApiCall {
            val response = mVehicleLocationAPI.getLocation(filter)
            return@safeApiCall response?.value?.get(0)
        }
    }

    /**
     * Replaces the whole table, not just this vehicle's rows, with five incidents for vehicleId.
     * The loop index 0..4 picks from providers, so the loop bound must match that list's size of
     * five.
     */
    suspend fun fetchVehicleIncidentsMock(vehicleId: Int) {
        mDatabase.vehicleIncidentDao().clearDatabase()
        val providers: List<String> = listOf("absa", "fnb", "standard bank", "capitec", "net1")
        val providerFields = Responder("AA", "AA Company", "Foobar", "Foo", "0110000000")
        val rvl = ResponderVehicleLocation(-25.852294, 28.202735, "1 Hour", 30.0, "", "Busy", 100)
        val rv = ResponderVehicle("CA579066", "White", "Ford", "Ranger", providerFields, rvl, "EMS")

        val list = mutableListOf<CustomerVehicleIncident>()
        for (i in 0..4) {
            val ssr = SceneReport(i, "Narrative ems", "Dropoff ems", listOf(), "Roadside narrative", "Dropoff roadside")
            list.add(
                CustomerVehicleIncident(
                vehicleId,
                i,
                providers[i],
                "Assist",
                listOf(rv),
                ssr,
                "thabo",
                "thabo_vehicle",
                IncidentLocation(-25.859385, 28.216751)))
        }
        mDatabase.vehicleIncidentDao().insertAll(list)
    }

    /**
     * <h1>Singleton holder</h1>
     * Singleton holder class to help construct this Repository as a singleton
     */
    companion object: SingletonHolder<VehicleIncidentRepository, Context>(::VehicleIncidentRepository)
}
