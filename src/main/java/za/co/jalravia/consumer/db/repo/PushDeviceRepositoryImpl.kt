/*
 * loadPushDevice builds the devices service through ConnectAPIHelper inside safeApiCall, and a
 * non-null list replaces the whole PushDevice table; observers of allPushDevice then see the new
 * rows. The constructor is private, so instances come from the SingletonHolder companion given a
 * Context. The two read methods sit outside the contract interface and pass straight through to
 * the DAO.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.PushDevice
import za.co.jalravia.consumer.api.v1.tracking.my.pushDevices.PushDevicesAPI
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.db.repo.contract.PushDeviceRepository
import za.co.jalravia.consumer.utils.SingletonHolder

/** The user's push devices: fetched from the server, kept in Room. */
class PushDeviceRepositoryImpl private constructor(context: Context) : PushDeviceRepository {
    private val pushDeviceDao = RoomDB.getDatabase(context).pushDeviceDao()
    private val connectAPIHelper = ConnectAPIHelper.getInstance(context)

    /** A failed or empty answer leaves the stored devices as they were. */
    override suspend fun loadPushDevice() {
        safeApiCall(true) {
            val devices = connectAPIHelper.createConnectService(PushDevicesAPI::class.java).getPushDevices()?.value
                ?: return@safeApiCall false
            // Clearing first drops devices the server no longer returns, which an insert with
            // REPLACE alone would keep.
            pushDeviceDao.clearDatabase()
            pushDeviceDao.insertAll(devices)
            true
        }
    }

    fun allPushDevice(): LiveData<List<PushDevice>> = pushDeviceDao.allPushDevice()

    suspend fun getPushDevices(): List<PushDevice> = pushDeviceDao.getPushDevices()

    companion object : SingletonHolder<PushDeviceRepositoryImpl, Context>(::PushDeviceRepositoryImpl)
}
