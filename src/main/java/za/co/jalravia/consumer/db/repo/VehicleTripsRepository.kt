/*
 * Wraps the vehicle-trips web API, keeps one instance per process through its companion, and runs
 * each call through safeApiCall. Trip lists are cached in one Room DAO and trip details in
 * another. The two list fetches empty the trips table before calling the API, so that table is
 * cleared even if the call then fails. The detail fetch clears its table only once a response
 * arrives. Each method recreates the API service before using it, and the update methods yield
 * true on success.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import retrofit2.HttpException
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.VehicleTripsAPI
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.getTopVehicleTrips
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.getVehicleTripDetails
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.getVehicleTripsForPeriod
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripUpdate
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.utils.SingletonHolder

class VehicleTripsRepository private constructor(context: Context) {

    /**
     * Reassigned at the start of every method before it is read, so it is never read
     * uninitialised.
     */
    private lateinit var mVehicleTripsAPI: VehicleTripsAPI

    private val mDatabase: RoomDB = RoomDB.getDatabase(context)

    //Get the DAO
    private val mVehicleTripsDao = mDatabase.vehicleTripsDao()
    private val mVehicleTripDetailsDao = mDatabase.vehicleTripDetailsDao()

    private val connectAPIHelper = ConnectAPIHelper.getInstance(context)

    suspend fun fetchVehicleTripsForPeriod(vehicleId:Long, startDate:String, endDate:String)
            = safeApiCall(false) {

        mVehicleTripsDao.clearDatabase()

        mVehicleTripsAPI = connectAPIHelper.createConnectService(VehicleTripsAPI::class.java)
        // A null response yields null; otherwise the whole response is stored only when its value
        // list is non-null, and that list (possibly null) is the result.
        mVehicleTripsAPI.getVehicleTripsForPeriod(vehicleId, startDate, endDate)?.let { trips ->
            trips.value?.let { mVehicleTripsDao.insertItem(trips) }
            trips.value
        }
    }

    suspend fun fetchVehicleTrips(vehicleId:Long, top:Int, skip:Int)
            = safeApiCall(false) {

        mVehicleTripsDao.clearDatabase()

        mVehicleTripsAPI = connectAPIHelper.createConnectService(VehicleTripsAPI::class.java)
        mVehicleTripsAPI.getTopVehicleTrips(vehicleId, top, skip)?.let { trips ->
            trips.value?.let { mVehicleTripsDao.insertItem(trips) }
            trips.value
        }
    }

    suspend fun fetchVehicleTripDetails(tripId:Long)
            = safeApiCall(false) {

        mVehicleTripsAPI = connectAPIHelper.createConnectService(VehicleTripsAPI::class.java)
        // Clearing inside let means a null response leaves the previously cached details in place.
        mVehicleTripsAPI.getVehicleTripDetails(tripId)?.let {
            //Delete the database table before inserting
            mVehicleTripDetailsDao.clearDatabase()
            mVehicleTripDetailsDao.insertItem(it)
            it
        }
    }

    suspend fun updateVehicleTrip(id:Long, vehicleTripUpdate: VehicleTripUpdate)
            = safeApiCall(false) {

        mVehicleTripsAPI = connectAPIHelper.createConnectService(VehicleTripsAPI::class.java)
        mVehicleTripsAPI.updateVehicleTrip(id, vehicleTripUpdate).run {
            // Any non-2xx response is thrown as HttpException out of the block passed to
            // safeApiCall.
            if (!isSuccessful && code() != 204) throw HttpException(this)
            true
        }
    }

    suspend fun updateNamedTripLocation(id:Long, path:String, vehicleTrip: VehicleTripUpdate)
            = safeApiCall(false) {

        mVehicleTripsAPI = connectAPIHelper.createConnectService(VehicleTripsAPI::class.java)
        // The response here is not inspected, so true is returned whenever the call does not
        // throw.
        mVehicleTripsAPI.updateVehicleTripNamedTripLocation(id, path, vehicleTrip)
        true
    }

    /**
     * The companion builds the instance from a Context using the private constructor.
     */
    companion object : SingletonHolder<VehicleTripsRepository, Context>(::VehicleTripsRepository)
}
