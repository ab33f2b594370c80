/*
 * Keeps a local Room table of vehicle profile functions in step with the server.
 * getVehicleProfiles builds the API service, fetches profiles inside safeApiCall and passes the
 * returned list to insertNewFunctions. insertNewFunctions flattens each profile's functions into
 * ProfileFunction rows and replaces the whole table with them. The lookup methods read straight
 * from the DAO by vehicle id and function name. The companion hands out instances through
 * SingletonHolder, keyed by a Context.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import timber.log.Timber
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.VehicleProfile
import za.co.jalravia.consumer.api.v1.contractManagement.my.vehicleProfiles.VehicleProfilesAPI
import za.co.jalravia.consumer.api.v1.contractManagement.my.vehicleProfiles.getVehicleProfilesWithData
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.db.roomDatabase.ProfileFunction
import za.co.jalravia.consumer.utils.SingletonHolder

class ProfileFunctionRepository private constructor(val context: Context) {
    private val mDatabase: RoomDB = RoomDB.getDatabase(context)
    private val connectAPIHelper = ConnectAPIHelper.getInstance(context)
    private lateinit var vehicleProfilesAPI : VehicleProfilesAPI


    suspend fun clearAllFunctions() {
        mDatabase.profileFunctionDao().clearDatabase()
    }

    suspend fun insertNewFunctions(vehicleProfileList : List<VehicleProfile>) {
        val list : MutableList<ProfileFunction> = mutableListOf()
        vehicleProfileList.forEach {vehicleProfile ->
            vehicleProfile.functions?.forEach {
                // A profile whose vehicleId is null throws here, before the try below, so the
                // table is neither cleared nor refilled; a profile with null functions adds no
                // rows.
                list.add(ProfileFunction(vehicleId = vehicleProfile.vehicleId!!, name = it.name, state = it.state, classification = it.classification, groupId = it.identifier))
            }
        }
        // Clearing before inserting makes each call a full replacement. An exception in either
        // step is only logged, so callers get no sign of it.
        try {
            mDatabase.profileFunctionDao().clearDatabase()
            mDatabase.profileFunctionDao().insertAll(list)
        } catch (e : Exception){
            Timber.e(e)
        }
    }

    fun getFunctionForProfileUnsafe(vehicleId : Int, functionName : String): ProfileFunction? {
        return mDatabase.profileFunctionDao().getFunctionForProfileUnsafe(vehicleId = vehicleId,functionName = functionName)
    }

    fun getFunctionByNameUnsafe(functionName: String): List<ProfileFunction>? {
        return mDatabase.profileFunctionDao().getFunctionByNameUnsafe(functionName = functionName)
    }

    suspend fun getVehicleProfiles() : Resource<Boolean> {
        // The service is rebuilt on every call and stored in the lateinit field, so that field is
        // set only once this method has run.
        vehicleProfilesAPI = connectAPIHelper.createConnectService(VehicleProfilesAPI::class.java)
        return safeApiCall(true){
            val response = vehicleProfilesAPI.getVehicleProfilesWithData()
            // The result is true whenever a value list arrives, even an empty one, which still
            // clears the table. It is false when the response or its value is null.
            response?.value?.let {
                insertNewFunctions(it)
                true
            } ?: false
        }
    }
    companion object : SingletonHolder<ProfileFunctionRepository, Context>(::ProfileFunctionRepository)
}
