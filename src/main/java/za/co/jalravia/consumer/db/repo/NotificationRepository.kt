/*
 * Keeps a vehicle's notification settings in step between the remote settings API and the local
 * Room database, and exposes the stored rows as LiveData. A load fetches the vehicle record, then
 * fetches its settings values, attaches them to the record and inserts it locally, so observers of
 * allGeneralNotification see the new data. Updates and batch removals send the change to the
 * server and, after a successful response, reload the whole record so the database follows the
 * server. Network work runs inside safeApiCall, which wraps the outcome in a Resource, and
 * instances come from the companion SingletonHolder keyed by a Context.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import retrofit2.HttpException

import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.VehicleNotificationSettingsAPI
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.NotificationSettingsVehicle
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationInfo
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleNotificationSettings.model.VehicleNotificationPositions
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent
import za.co.jalravia.consumer.utils.SingletonHolder

class NotificationRepository private constructor(private val context: Context) {

    companion object : SingletonHolder<NotificationRepository, Context>(::NotificationRepository)

    private val mDatabase: RoomDB = RoomDB.getDatabase(context)
    private var mError: MutableLiveData<String>? = null
    private val connectAPIHelper: ConnectAPIHelper = ConnectAPIHelper.getInstance(context)

    val error: LiveData<String>?
        get() = mError

    fun allGeneralNotification(id: Long): LiveData<NotificationSettingsVehicle> {
        return mDatabase.generalNotificationDao().getAllGeneralNotification(id)
    }

    /**
     * Fetches the vehicle record first, then hands it to loadGeneralNotification; the Boolean is
     * true only when that nested call returns a Resource.Success with a non-null value, and any
     * failure inside it becomes false here rather than an error.
     */
    suspend fun loadVehicleNotification(id: Long): Resource<Boolean> {
        val ConnectAPIService = connectAPIHelper.createConnectService(VehicleNotificationSettingsAPI::class.java)
        return safeApiCall(performNetworkRequest = {
            val notificationSettingsVehicle =
                ConnectAPIService.getNotificationSettingsVehicle(id)
            return@safeApiCall ((loadGeneralNotification(id, notificationSettingsVehicle) as? Resource.Success<*>)?.value != null)
        })
    }

    /**
     * If vehicles is null, the values cannot be attached, the check below sees null and the result
     * is false with nothing written.
     */
    private suspend fun loadGeneralNotification(id: Long, vehicles: NotificationSettingsVehicle?): Resource<Boolean> {
        val ConnectAPIService =
            connectAPIHelper.createConnectService(VehicleNotificationSettingsAPI::class.java)
        return safeApiCall(performNetworkRequest = {
            val generalNotifications = ConnectAPIService.getVehicleNotificationSettings(id)
            vehicles?.values = generalNotifications?.value
            if (vehicles?.values != null) {
                // Writes only once the settings values came back non-null, so a record without
                // values never reaches the database.
                insertNotification(vehicles)
                true
            } else
                false
        })
    }

    val dynamicNotificationDescriptionInfo: LiveData<DynamicContent>
        get() = mDatabase.dynamicContentDao().getNotificationDescription()

    /**
     * Unlike the description, this is a plain list read again from the DAO on each property
     * access.
     */
    val dynamicNotificationDisclaimerInfo: List<DynamicContent>
        get() = mDatabase.dynamicContentDao().getNotificationDisclaimer()

    private suspend fun insertNotification(notificationList: NotificationSettingsVehicle?) {
        if (notificationList != null) {
            mDatabase.generalNotificationDao().insertItem(notificationList)
        }
    }

    /**
     * Changes only the local row, with no server call, and skips records that have no vehicleId.
     */
    suspend fun updateDeleteNotificationLocal(mVehicle: NotificationSettingsVehicle?) {
        if (mVehicle?.vehicleId != null) {
            mDatabase.generalNotificationDao().updateItem(mVehicle)
        }
    }

    suspend fun updateDeleteNotification(
        id: Long,
        mVehicleInfo: VehicleNotificationInfo?): Resource<Boolean> {
        return safeApiCall {
            // The position is passed to the request with the record, so without one no request is
            // made and the result is false.
            if (mVehicleInfo?.position == null) {
                false
            } else {
                val connectAPIService = connectAPIHelper.createConnectService(VehicleNotificationSettingsAPI::class.java)
                val updateDeleteNotification = connectAPIService.putVehicleNotificationSetting(id, mVehicleInfo.position!!, mVehicleInfo)
                if (updateDeleteNotification.isSuccessful) {
                    ((loadVehicleNotification(id) as? Resource.Success<*>)?.value != null)
                } else {
                    // A non-successful response leaves the block as an exception, for safeApiCall
                    // to handle.
                    throw HttpException(updateDeleteNotification)
                }
            }

        }
    }

    suspend fun batchRemoveNotifications(
        id: Long,
        vehicleNotificationPositions: VehicleNotificationPositions?
    ) {
        // Does nothing when no positions are given; the Resource from safeApiCall is discarded, so
        // the caller gets no outcome.
        vehicleNotificationPositions?.let {
            safeApiCall {
                val connectAPIService = connectAPIHelper.createConnectService(VehicleNotificationSettingsAPI::class.java)
                val updateDeleteNotification = connectAPIService.batchRemoveNotificationSettings(id, vehicleNotificationPositions)
                if (updateDeleteNotification.isSuccessful) {
                    // Reloads the whole record so the local rows drop the removed settings.
                    loadVehicleNotification(id)
                } else {
                    throw HttpException(updateDeleteNotification)
                }
            }
        }

    }
}
