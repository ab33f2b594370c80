/*
 * Fetches maintenance task types from the network, saves them through the DAO and returns them as
 * a Resource built by safeApiCall. getTaskTypes always takes this online path and never reads back
 * from the DAO.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context

import java.util.ArrayList

import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.MaintenanceTaskSchedulesAPI
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskTypes
import za.co.jalravia.consumer.db.dao.MaintenanceTaskTypeDao

class MaintenanceTaskTypesRepository(private val dao: MaintenanceTaskTypeDao, private val context: Context) {

    private val connectAPIHelper: ConnectAPIHelper = ConnectAPIHelper.getInstance(context)

    companion object {
        // Returns a new repository on every call rather than a cached one.
        fun getInstance(dao: MaintenanceTaskTypeDao,context: Context): MaintenanceTaskTypesRepository {
            return MaintenanceTaskTypesRepository(dao,context)
        }
    }

    suspend fun getTaskTypes(): Resource<List<MaintenanceTaskTypes>> {
        return getTaskTypesOnline(dao)
    }

    //Network Methods
    private suspend fun getTaskTypesOnline(dao: MaintenanceTaskTypeDao) = safeApiCall {
        val maintenanceTaskSchedulesAPI = connectAPIHelper.createConnectService(MaintenanceTaskSchedulesAPI::class.java)

        var tasks: List<MaintenanceTaskTypes> = ArrayList()
        // A null response or null value leaves tasks as the empty list, so an empty list still
        // reaches the DAO and the caller.
        maintenanceTaskSchedulesAPI.getMaintenanceTaskTypes()?.value?.let { tasks = it }

        //Save To Local DB
        dao.addNewMaintenanceTaskTypes(*tasks.toTypedArray())

        return@safeApiCall tasks
    }
}
