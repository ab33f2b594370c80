/*
 * Keeps a local Room table of slider functions in step with the server. getMyFunctions fetches the
 * caller's sliders through a service built by ConnectAPIHelper and, when a value comes back, hands
 * it to insertNewSliderInfo, which replaces the whole table. Reads go straight to the DAO.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import timber.log.Timber
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.FunctionInfo
import za.co.jalravia.consumer.api.v1.contractManagement.applicationGuid.functions.FunctionsAPI
import za.co.jalravia.consumer.api.v1.contractManagement.applicationGuid.functions.getMySliders
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.db.roomDatabase.SliderFunction
import za.co.jalravia.consumer.utils.SingletonHolder

class SliderFunctionRepository private constructor(
    val context: Context
) {
    private val mDatabase: RoomDB = RoomDB.getDatabase(context)
    /**
     * Assigned at the start of each getMyFunctions call, so reading it before the first call
     * throws.
     */
    private lateinit var functionsAPI: FunctionsAPI

    private val connectAPIHelper: ConnectAPIHelper = ConnectAPIHelper.getInstance(context)

    suspend fun insertNewSliderInfo(functionInfoList: List<FunctionInfo>) {
        val dbItems = functionInfoList.map { info ->
            SliderFunction(info)
        }
        //now we've built our list of objects to insert into the table
        try {
            //clear table first
            mDatabase.sliderFunctionDao().clearDatabase()
            mDatabase.sliderFunctionDao().insertAll(dbItems)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun getSliderUnsafe(name: String): SliderFunction? {
        return mDatabase.sliderFunctionDao().getSliderWithNameUnsafe(name)
    }

    suspend fun getMyFunctions(): Resource<Boolean> = safeApiCall(true) {
        functionsAPI = connectAPIHelper.createConnectService(FunctionsAPI::class.java)
        val result = functionsAPI.getMySliders(
            applicationGuid = "APPLICATION_GUID_PLACEHOLDER"
        )
        // A null value yields false and leaves the table alone; any list, even an empty one,
        // rewrites it and yields true.
        when (val functionsInfo = result?.value) {
            null -> {
                false
            }
            else -> {
                insertNewSliderInfo(functionsInfo)
                true
            }
        }
    }

    companion object : SingletonHolder<SliderFunctionRepository, Context>(::SliderFunctionRepository)
}
