/*
 * Keeps a local Room table of vehicle statuses in step with the remote vehicle-status service, and
 * exposes that table as LiveData. Network work runs inside safeApiCall, which wraps the outcome in
 * a Resource. Most methods rebuild the VehicleStatusesAPI service on each call and store it in
 * mVehicleStatusAPI before using it. The fetch and car-guard methods write their results into the
 * database, so observers of the LiveData getters see the change only after those calls succeed.
 * Odometer updates go the other way: the database is written first and the reading is then posted.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import retrofit2.HttpException

import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.VehicleStatus
import za.co.jalravia.consumer.api.models.patchModels.OdometerPatch
import za.co.jalravia.consumer.api.models.responses.VehicleNotificationSettingsResponse
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.VehicleNotificationSettingsAPI
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.getNotificationsWithCarGuard
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleStatuses.VehicleStatusesAPI
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleStatuses.activateCarGuard
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleStatuses.deactivateCarGuard
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.utils.SingletonHolder

class VehicleStatusRepository private constructor(val context: Context) {
    /**
     * Every method that reads this assigns it earlier in the same call, so it is never read before
     * it is initialised.
     */
    private lateinit var mVehicleStatusAPI: VehicleStatusesAPI
    private val mDatabase: RoomDB = RoomDB.getDatabase(context)
    private val connectAPIHelper: ConnectAPIHelper =
        ConnectAPIHelper.getInstance(context)
    private val TAG = VehicleStatusRepository::class.java.simpleName

    /**
     * The constructor is private, so instances are obtained through this companion, which takes a
     * Context.
     */
    companion object : SingletonHolder<VehicleStatusRepository, Context>(::VehicleStatusRepository)

    internal suspend fun updateVehicleStatusDB(vehicleStatuses: List<VehicleStatus>){
        mDatabase.vehicleStatusDao().insertAll(vehicleStatuses)
    }
    suspend fun fetchAllVehicleStatuses() : Resource<Boolean> {
        return safeApiCall {
            mVehicleStatusAPI= connectAPIHelper.createConnectService(
                VehicleStatusesAPI::class.java
            )
            val responses = mVehicleStatusAPI.getVehicleStatuses(expand = "address",orderBy = "vehicleId")
            // A null response or a null value ends the block with false and leaves the database
            // untouched. An empty list still reaches insertAll.
            val data = responses?.value ?: return@safeApiCall false
            updateVehicleStatusDB(data)
            true
        }
    }


    suspend fun updateVehicleStatusOdomoter(odometerReading: Double, vehicleId: Int) {
        val daoInstance = mDatabase.vehicleStatusDao()
        // The local row is changed before the send. The Resource from the send is discarded, so a
        // failed post leaves the new reading stored locally.
        daoInstance.updateVehicleOdometerReading(odometerReading = odometerReading,vehicleID = vehicleId)
        sendVehicleOdometerReading(vehicleId = vehicleId, odometerReading = odometerReading)
    }

    suspend fun sendVehicleOdometerReading(vehicleId: Int, odometerReading: Double) {
        safeApiCall {
            mVehicleStatusAPI= connectAPIHelper.createConnectService(
                VehicleStatusesAPI::class.java
            )
            mVehicleStatusAPI.postVehicleOdometerReading(vehicleId = vehicleId,
                odometers = OdometerPatch(odometerReading = odometerReading.toInt()))
        }
    }

    suspend fun activateCarGuard(vehicleId: Long): Resource<Boolean> {
        // The service is created before the safeApiCall block, unlike in deactivateCarGuard.
        mVehicleStatusAPI = connectAPIHelper.createConnectService(VehicleStatusesAPI::class.java)
        val response = safeApiCall {
            val response = mVehicleStatusAPI.activateCarGuard(vehicleId,
                MyStore.getDeviceUUID(context))
            // A non-success response is thrown so that safeApiCall reports a failure and the
            // status update below is skipped.
            if(!response.isSuccessful){
                throw HttpException(response)
            }
            // The DAO takes an Int id, so the Long id is narrowed here.
            mDatabase.vehicleStatusDao().updateVehicleCarGuardStatus("activated", vehicleId = vehicleId.toInt())
            true
        }
        return response
    }
    suspend fun deactivateCarGuard(vehicleId: Long): Resource<Boolean> {
        val response = safeApiCall {
            mVehicleStatusAPI= connectAPIHelper.createConnectService(
                VehicleStatusesAPI::class.java
            )
            val response =  mVehicleStatusAPI.deactivateCarGuard(vehicleId,
                MyStore.getDeviceUUID(context))
            if(!response.isSuccessful){
                throw HttpException(response)
            }
            // This mirrors activateCarGuard but stores "deactivated", again only after a
            // successful response.
            mDatabase.vehicleStatusDao().updateVehicleCarGuardStatus("deactivated", vehicleId = vehicleId.toInt())
            true
        }
        return response
    }

    /**
     * These getters only read Room. They reflect new server data only after
     * fetchAllVehicleStatuses or a car-guard call has written it.
     */
    fun getVehicleStatus(vehicleId: Int): LiveData<VehicleStatus> {
        return mDatabase.vehicleStatusDao().getVehicleStatus(vehicleId)
    }

    fun getAllVehicleStatuses(): LiveData<List<VehicleStatus>> =
        mDatabase.vehicleStatusDao().getAllVehicleStatuses()



    suspend fun checkIfCarHasIgnitionTurnedOffVehicleStatus(vehicleId: Long): Resource<Boolean> {
        return safeApiCall {
            // The result is true only when ignitionStatus is 0. A null response or a null status
            // gives false. The service is kept local here, not stored in mVehicleStatusAPI.
            connectAPIHelper.createConnectService(VehicleStatusesAPI::class.java)
                .getVehicleStatus(id = vehicleId)?.ignitionStatus?.let { status ->
                        status == 0
                    }?:false
        }
    }

    suspend fun checkCarHasCarGuardNotifications(vehicleId: Long): Resource<Boolean> {
        return safeApiCall {
            // A null settings response gives false. Otherwise the answer comes from
            // hasAnyCarGuardNotification.
            connectAPIHelper.createConnectService(VehicleNotificationSettingsAPI::class.java)
                .getNotificationsWithCarGuard(vehicleId = vehicleId)?.hasAnyCarGuardNotification() ?:false
        }
    }

    /**
     * The status is fetched fresh from the server and is not written to the database.
     * getVehicleStatusForVehicle makes the same request.
     */
    suspend fun getVehicleStatusAfterStateChanged(vehicleId: Long): Resource<VehicleStatus> {
        return safeApiCall {
            mVehicleStatusAPI= connectAPIHelper.createConnectService(
                VehicleStatusesAPI::class.java
            )
            mVehicleStatusAPI.getVehicleStatusSingle(id =vehicleId)
        }
    }

    /**
     * When no argument is given, 0 is passed to checkIfCarGuardCanBeSetup.
     */
    suspend fun checkIfCarGuardIsSetup(apiValue: Long = 0L): Resource<VehicleNotificationSettingsResponse> {
        return safeApiCall {
            mVehicleStatusAPI= connectAPIHelper.createConnectService(
                VehicleStatusesAPI::class.java
            )
            mVehicleStatusAPI.checkIfCarGuardCanBeSetup(apiValue)
        }
    }

    suspend fun getVehicleStatusForVehicle(id:Long):Resource<VehicleStatus>{
        return safeApiCall {
            mVehicleStatusAPI= connectAPIHelper.createConnectService(
                VehicleStatusesAPI::class.java
            )
            mVehicleStatusAPI.getVehicleStatusSingle(id = id)
        }
    }
}
