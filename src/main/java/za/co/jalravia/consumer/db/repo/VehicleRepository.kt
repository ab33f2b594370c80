package za.co.jalravia.consumer.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import retrofit2.HttpException
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.Vehicle
import za.co.jalravia.consumer.api.models.patchModels.AliasPatch
import za.co.jalravia.consumer.api.v1.contractManagement.my.vehicles.VehiclesAPI
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.utils.SingletonHolder

class VehicleRepository private constructor(val context: Context) {
    /**
     * One instance per process, built from the first Context passed in; later Context arguments
     * are ignored.
     */
    companion object: SingletonHolder<VehicleRepository, Context>(::VehicleRepository)

    private val mDatabase: RoomDB = RoomDB.getDatabase(context)
    private val connectAPIHelper = ConnectAPIHelper.getInstance(context)

    suspend fun updateVehiclesDB(vehicles: List<Vehicle>) {
        mDatabase.vehicleDao().insertAll(vehicles)
    }

    // Update the vehicle alias both locally and on the API
    suspend fun updateVehicleAlias(newAlias: String, vehicleId: Int) {
        mDatabase.vehicleDao().updateVehicleAlias(newAlias, vehicleId)
        // The local row is written before the API call, so the alias shows in the UI even if the
        // patch fails; the Resource from safeApiCall is dropped here, so callers never learn of a
        // failed upload.
        sendNewVehicleAlias(vehicleId, newAlias)
    }

    // Get all of the vehicles related to this account from the API and store them locally
    // Fetch this using the safeApiCall state thing
    suspend fun fetchAllVehicles(): Resource<Boolean> {
        return safeApiCall {
            val vehicleApi = connectAPIHelper.createConnectService(VehiclesAPI::class.java)

            val vehicleResponse = vehicleApi.getVehicles(
                "units, vehicleProfiles",
                null,
                null,
                "id",
                null,
                null,
                null
            )

            // A null body or null value list returns false without touching the database, so
            // previously stored vehicles are kept.
            val vehicles = vehicleResponse?.value ?: return@safeApiCall false

            // Update the database with the newly fetched content
            updateVehiclesDB(vehicles)

            return@safeApiCall true
        }
    }

    // Update the vehicle alias on the API using a patch
    suspend fun sendNewVehicleAlias(vehicleId: Int, newAlias: String) {
        safeApiCall {
            val vehicleApi = connectAPIHelper.createConnectService(VehiclesAPI::class.java)

            val patch = AliasPatch(newAlias)
            val response = vehicleApi.updateVehicleAlias(vehicleId, patch)

            // A non-2xx reply is turned into an HttpException so safeApiCall reports it as a
            // failure instead of completing normally.
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        }
    }

    /**
     * Reads come only from Room, so observers update when fetchAllVehicles or an alias change
     * writes rows.
     */
    fun getAllVehicles() : LiveData<List<Vehicle>> {
        return mDatabase.vehicleDao().getAllVehicles()
    }

    fun getVehicle(id: Int) : LiveData<Vehicle> {
        return mDatabase.vehicleDao().getVehicle(id)
    }
}
