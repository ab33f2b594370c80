/*
 * Fetches e-toll expenses and the toll class list over the API, and wraps each call in safeApiCall
 * so callers get a Resource. Fetched expenses replace the rows held by etollExpenseDao, while the
 * class list is not cached. One instance is built from a Context through the companion
 * SingletonHolder.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.v1.enumTypes.EnumTypesAPI
import za.co.jalravia.consumer.api.v1.tracking.my.etolls.EtollsAPI
import za.co.jalravia.consumer.api.v1.tracking.my.etolls.models.EtollExpense
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.utils.SingletonHolder

class EtollExpenseRepository private constructor(val context: Context) {
    private val database = RoomDB.getDatabase(context)
    private val etollExpenseDao = database.etollExpenseDao()
    private val connectAPIHelper = ConnectAPIHelper.getInstance(context)

    /**
     * The DAO is cleared before the response value is checked, so a null value leaves the cache
     * empty and the call yields null.
     */
    suspend fun fetchEtollExpenses(vehicleId: Int, tollClassId: Int, fromDate: String, toDate: String, hasEtag: Boolean): Resource<List<EtollExpense>> {
        return safeApiCall(
            performNetworkRequest = {
                val api = connectAPIHelper.createConnectService(EtollsAPI::class.java)
                val response = api.getMyExpenses(vehicleId, tollClassId, fromDate, toDate, hasEtag, "etollInfo")
                // The cached expenses are replaced by the freshly fetched ones
                etollExpenseDao.clear()
                response?.value?.let {
                    etollExpenseDao.insertAll(it)
                    response.value
                } ?: null
            }
        )
    }
    /**
     * Returns the enums of the first entry in the TollClass response, or null when the response or
     * its value is null.
     */
    suspend fun getEtollVehicleClassList(): Resource<List<za.co.jalravia.consumer.api.v1.enumTypes.models.Enum>> {
        return safeApiCall(
            performNetworkRequest = {
                val api = connectAPIHelper.createConnectService(EnumTypesAPI::class.java, isPublicApi = true)
                val response = api.getEnumTypesForName("TollClass", "enums")
                response?.value?.get(0)?.enums
            }
        )
    }
    companion object : SingletonHolder<EtollExpenseRepository, Context>(::EtollExpenseRepository)
}
