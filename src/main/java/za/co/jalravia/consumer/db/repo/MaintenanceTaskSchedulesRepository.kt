/*
 * Keeps a local DAO cache of maintenance task schedules in step with a remote API, with reads
 * served only from the DAO. The unfiltered read asks MaintenanceTaskTypesRepository for task types
 * and turns some of them into a list of type ids to exclude. Network refreshes clear the DAO and
 * then insert the fetched list. Create, update and delete call the API first and write the DAO
 * only when that call returns without throwing, all inside safeApiCall, which hands back a
 * Resource.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context

import retrofit2.HttpException

import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.MaintenanceTaskSchedulesAPI
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskSchedules
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskSchedulesResponse
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskTypes
import za.co.jalravia.consumer.db.dao.MaintenanceTaskSchedulesDao
import za.co.jalravia.repo.AuthTokenRepository

class MaintenanceTaskSchedulesRepository(
    private val dao: MaintenanceTaskSchedulesDao,
    private val authenticationRepository: AuthTokenRepository,
    private val maintenanceTaskTypesRepository: MaintenanceTaskTypesRepository,
    private val context: Context) {
    /**
     * Built once per repository from the context; each network method creates its own service from
     * it on every call.
     */
    private val connectAPIHelper: ConnectAPIHelper = ConnectAPIHelper.getInstance(context)

    suspend fun getTaskSchedules(typeId: Int): List<MaintenanceTaskSchedules> {
        // A positive typeId narrows the read to that type. Zero or a negative value means no type
        // is chosen, so typeId 0 reads every schedule outside the id list built below.
        return if(typeId > 0) {
            dao.getMaintenanceTaskSchedulesByTypeId(typeId);
        } else {
            // If type not selected exclude " reminder -types-not-for-display"
            dao.geMaintenanceTaskSchedulesNotInRange(getReminderTypesExcludingOtherTypes())

        }
    }

    suspend fun getTaskScheduleById(taskId: Int): MaintenanceTaskSchedules {
        return dao.getMaintenanceTaskScheduleById(taskId);
    }

     /**
      * Shared by populateTaskSchedulesFromNetwork and populateRemindersToDaoFromNetwork.
      */
     private suspend fun getTaskSchedulesFromNetwork(): Resource<List<MaintenanceTaskSchedules>> {
         return safeApiCall {
             val maintenanceTaskSchedulesAPI: MaintenanceTaskSchedulesAPI =
                 connectAPIHelper.createConnectService(MaintenanceTaskSchedulesAPI::class.java)
             val response: MaintenanceTaskSchedulesResponse? =
                 maintenanceTaskSchedulesAPI.getTaskSchedules()

             // A null response or a null value ends the call with an empty list and leaves the
             // existing cache as it was.
             val maintenanceTaskSchedules = response?.value
                 ?: return@safeApiCall arrayListOf<MaintenanceTaskSchedules>()

             // Clearing before inserting makes the cache match the server, so schedules missing
             // from the fetched list do not survive locally.
             dao.clearDatabase();
             dao.addMaintenanceTaskSchedules(*maintenanceTaskSchedules.toTypedArray());
             maintenanceTaskSchedules
         }
    }

    /**
     * Follows the same fetch, clear and insert steps as getTaskSchedulesFromNetwork, but can be
     * called from outside this class.
     */
    suspend fun populateRemindersFromNetworkToLocalCache(): Resource<List<MaintenanceTaskSchedules>> {
        return safeApiCall {
            val maintenanceTaskSchedulesAPI: MaintenanceTaskSchedulesAPI =
                connectAPIHelper.createConnectService(MaintenanceTaskSchedulesAPI::class.java)
            val response: MaintenanceTaskSchedulesResponse? =
                maintenanceTaskSchedulesAPI.getTaskSchedules()

            var maintenanceTaskSchedules: List<MaintenanceTaskSchedules> = emptyList();

            val maintenanceTaskSchedulesODataResponse = response?.value
                ?: return@safeApiCall arrayListOf<MaintenanceTaskSchedules>()
            dao.clearDatabase();
            dao.addMaintenanceTaskSchedules(*maintenanceTaskSchedulesODataResponse.toTypedArray());
            maintenanceTaskSchedulesODataResponse
        }
    }

    /**
     * Fetches the reminders from the API and populates to dao
     */
    suspend fun populateTaskSchedulesFromNetwork() {
        // The returned Resource is dropped, so the caller cannot see whether the refresh failed;
        // populateRemindersToDaoFromNetwork returns it instead.
        getTaskSchedulesFromNetwork()
    }

    suspend fun getTaskTypes(): Resource<List<MaintenanceTaskTypes>> {
       return maintenanceTaskTypesRepository.getTaskTypes()
    }

    /**
     * Collects the ids of vehicle service, driver's licence and vehicle licence types. Types with
     * a null name are skipped. If the type fetch is not a Resource.Success, the list is empty and
     * nothing is excluded. A matching type with a null id throws at the !! operator.
     */
    private suspend fun getReminderTypesExcludingOtherTypes(): List<Int>  {
        var taskTypesResource = getTaskTypes();
        val taskTypes =
            if (taskTypesResource is Resource.Success)
                taskTypesResource.value
        else null
        val typesNotInTypesRange: MutableList<Int> = ArrayList()
        taskTypes?.forEach { maintenanceTaskSchedules ->
            if (maintenanceTaskSchedules.name != null) {
                if (maintenanceTaskSchedules.isVehicleServiceType()) {
                    typesNotInTypesRange.add(maintenanceTaskSchedules.id!!)
                } else if (maintenanceTaskSchedules.isDriversLicenceType()) {
                    typesNotInTypesRange.add(maintenanceTaskSchedules.id!!)
                } else if (maintenanceTaskSchedules.isVehicleLicenceType()) {
                    typesNotInTypesRange.add(maintenanceTaskSchedules.id!!)
                }
            }
        }

       return  typesNotInTypesRange
    }


    suspend fun createTaskSchedule(maintenanceTaskSchedules: MaintenanceTaskSchedules): Resource<Boolean> {

            // The defaults are written into the caller's object inside safeApiCall, replacing any
            // values it held. expiryDays also takes NOTIFICATION_BEFORE_DAYS, which is 30.
            return safeApiCall {
                // ODO and Days allow nullable.
                maintenanceTaskSchedules.expiryDays = NOTIFICATION_BEFORE_DAYS
                maintenanceTaskSchedules.notificationBeforeDays = NOTIFICATION_BEFORE_DAYS
                maintenanceTaskSchedules.notificationBeforeODO = NOTIFICATION_BEFORE_ODO
                val maintenanceTaskSchedulesAPI: MaintenanceTaskSchedulesAPI =
                    connectAPIHelper.createConnectService(MaintenanceTaskSchedulesAPI::class.java)

                val response =
                    maintenanceTaskSchedulesAPI.postMaintenanceTaskSchedule(maintenanceTaskSchedules)

                // A response that is not successful is thrown as an HttpException, so safeApiCall
                // reports a failure and the DAO is not written.
                if (!response.isSuccessful) {
                    throw HttpException(response)
                }
                // The schedule is stored as it was sent, because the response body is never read
                // back.
                dao.addMaintenanceTaskSchedules(maintenanceTaskSchedules);
                true
            }
    }

    /**
     * These defaults are set before safeApiCall, so the object is changed even when the network
     * call later fails.
     */
    suspend fun updateTaskSchedule(maintenanceTaskSchedules: MaintenanceTaskSchedules): Resource<Boolean> {
        // ODO and Days allow nullable.
        maintenanceTaskSchedules.expiryDays = NOTIFICATION_BEFORE_DAYS
        maintenanceTaskSchedules.notificationBeforeDays = NOTIFICATION_BEFORE_DAYS
        maintenanceTaskSchedules.notificationBeforeODO = NOTIFICATION_BEFORE_ODO
        return safeApiCall {
            val maintenanceTaskSchedulesAPI: MaintenanceTaskSchedulesAPI =
                connectAPIHelper.createConnectService(MaintenanceTaskSchedulesAPI::class.java)

            // Without an id, the call gives false with no request and no DAO write.
            val maintenanceTaskSchedulesId = maintenanceTaskSchedules.id ?: return@safeApiCall false
            // The return value is not checked here. Only an exception thrown by the call stops the
            // DAO write below.
            maintenanceTaskSchedulesAPI.updateMaintenanceTaskSchedule(
                maintenanceTaskSchedulesId, maintenanceTaskSchedules
            )
            dao.addMaintenanceTaskSchedules(maintenanceTaskSchedules);
            true
        }
    }

    suspend fun populateRemindersToDaoFromNetwork(): Resource<List<MaintenanceTaskSchedules>> {
        return getTaskSchedulesFromNetwork()
    }

    suspend fun deleteTaskSchedule(maintenanceTaskSchedules: MaintenanceTaskSchedules): Resource<Boolean> {
        return safeApiCall {
            // A schedule that was never saved has no id, so the call gives false with no request
            // and no DAO write.
            if (maintenanceTaskSchedules.id == null) {
                return@safeApiCall false
            }
            val maintenanceTasksAPI: MaintenanceTaskSchedulesAPI =
                connectAPIHelper.createConnectService(MaintenanceTaskSchedulesAPI::class.java)
            val scheduleId = maintenanceTaskSchedules.id ?: return@safeApiCall false
            maintenanceTasksAPI.deleteMaintenanceTaskSchedule(scheduleId)
            // The local row is removed only after the remote delete call has returned.
            dao.deleteMaintenanceTaskSchedules(maintenanceTaskSchedules);
            true
        }
    }

    companion object {
        const val EXPIRY_DAYS = 30
        /**
         * Builds a new instance on every call and does not cache it.
         */
        fun getInstance(dao: MaintenanceTaskSchedulesDao,
                        authenticationRepository: AuthTokenRepository,
                        maintenanceTaskTypesRepository: MaintenanceTaskTypesRepository,
                        context: Context
        ): MaintenanceTaskSchedulesRepository {
            return MaintenanceTaskSchedulesRepository(dao, authenticationRepository, maintenanceTaskTypesRepository, context)
        }
        const val COMMUNICATION_TYPE_ANY = "Any"

        // Default notification values applied to schedules before they are sent.
        const val NOTIFICATION_BEFORE_DAYS = 30

        /**
         * Applied to notificationBeforeODO on create and update.
         */
        const val NOTIFICATION_BEFORE_ODO = 1000

        const val INCREMENT_YEARS_VEHICLE = 0

        const val INCREMENT_YEARS_DRIVER = 0
    }
}
