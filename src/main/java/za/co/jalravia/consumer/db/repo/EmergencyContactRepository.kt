/*
 * Keeps the local copy of vehicle emergency contacts in step with a remote service. Reads come
 * straight from the Room DAO as LiveData, while each remote method builds the API service, sends
 * its request and wraps the outcome in a Resource<Boolean> through safeApiCall. Only
 * fetchEmergencyContacts writes to the database; create, update, rank and delete change nothing
 * locally, so callers must fetch again before the observed LiveData shows their change.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context

import androidx.lifecycle.LiveData

import java.util.HashMap

import retrofit2.HttpException

import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.VehicleEmergencyContact
import za.co.jalravia.consumer.api.v1.contractManagement.my.vehicleEmergencyContacts.VehicleEmergencyContactsAPI
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.utils.SingletonHolder

class EmergencyContactRepository(context: Context) {
    /**
     * Instances are obtained through this companion's SingletonHolder, which is given the
     * constructor and takes a Context.
     */
    companion object: SingletonHolder<EmergencyContactRepository, Context>(::EmergencyContactRepository)

    // Connect API
    private lateinit var mVehicleEmergencyContactAPI: VehicleEmergencyContactsAPI


    // Handlers
    private val mDatabase: RoomDB = RoomDB.getDatabase(context)
    private val mVehicleEmergencyContactsDao = mDatabase.vehicleEmergencyContactDao()
    private val connectAPIHelper = ConnectAPIHelper.getInstance(context)
    /*************** Working with Dao ***************/
    /**/// Room executes all queries on a separate thread.
    /***************************************************/

    fun getEmergencyContactForVehicle(id: Int): LiveData<VehicleEmergencyContact> {
        // Room re-emits this LiveData whenever the table changes, so observers see the rows that
        // fetchEmergencyContacts stores.
        return mVehicleEmergencyContactsDao.getVehicleEmergencyContact(id)
    }

    suspend fun fetchEmergencyContacts() : Resource<Boolean> {
        // Each remote method assigns the lateinit field before it is used, so it is never read
        // before being set.
        mVehicleEmergencyContactAPI = connectAPIHelper.createConnectService(VehicleEmergencyContactsAPI::class.java)

        return safeApiCall {
            // A null response or null value makes the call yield false instead of throwing; only a
            // non-null list replaces the cache, so a failed call keeps the stored contacts.
            mVehicleEmergencyContactAPI.getEmergencyContacts()?.value?.let { contactList ->
                mVehicleEmergencyContactsDao.clearDatabase()
                // Clearing first means contacts removed on the server also disappear from the
                // local table, not only new ones being added.
                mVehicleEmergencyContactsDao.insertAll(contactList)
            } ?: return@safeApiCall false

            return@safeApiCall true
        }
    }

    suspend fun createEmergencyContact(contact: VehicleEmergencyContact ): Resource<Boolean> {
        mVehicleEmergencyContactAPI = connectAPIHelper.createConnectService(VehicleEmergencyContactsAPI::class.java)
        return safeApiCall {
            // The response is not checked here, so this yields true whenever the call does not
            // throw.
            mVehicleEmergencyContactAPI.createEmergencyContact(contact)
            true
        }
    }

    suspend fun updateEmergencyContact(vehicleId: String, contact: HashMap<String, Any>): Resource<Boolean> {
        mVehicleEmergencyContactAPI = connectAPIHelper.createConnectService(VehicleEmergencyContactsAPI::class.java)

        return safeApiCall {
            val response = mVehicleEmergencyContactAPI.updateEmergencyContact(vehicleId, contact)
            // Turning a non-2xx response into an HttpException makes safeApiCall report it as a
            // failure instead of returning true.
            if (!response.isSuccessful)
                throw HttpException(response)

            return@safeApiCall true

        }
    }

    suspend fun updateEmergencyContactRank(vehicleId: String, rank: HashMap<String, Int>) : Resource<Boolean> {
        mVehicleEmergencyContactAPI = connectAPIHelper.createConnectService(VehicleEmergencyContactsAPI::class.java)
        return safeApiCall {
            val response = mVehicleEmergencyContactAPI.updateEmergencyContactRank(vehicleId, rank)
            if (!response.isSuccessful)
                throw HttpException(response)

            return@safeApiCall true
        }
    }

    suspend fun deleteEmergencyContact(vehicleId: String, ids: HashMap<String, Array<Int>>) : Resource<Boolean> {
        mVehicleEmergencyContactAPI = connectAPIHelper.createConnectService(VehicleEmergencyContactsAPI::class.java)
        return safeApiCall {
            val response = mVehicleEmergencyContactAPI.deleteEmergencyContact(vehicleId, ids)
            if (!response.isSuccessful)
                throw HttpException(response)
            return@safeApiCall true
        }
    }
}
