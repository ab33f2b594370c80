/*
 * Fetches report definitions and submits report requests through the API, caching the definitions
 * in a Room DAO. fetchReportTypes builds a service and asks for reports with the
 * "reportParameters" argument. It then replaces the cache and returns the DAO's full list, so the
 * result comes from the database rather than from the response. postReportRequest reports success
 * as true and turns an unsuccessful HTTP response into an HttpException. getInstance builds a new
 * repository each time it is called.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import retrofit2.HttpException
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.v1.tracking.my.reportRequests.ReportRequestsAPI
import za.co.jalravia.consumer.api.v1.tracking.my.reportRequests.models.ReportRequest
import za.co.jalravia.consumer.api.v1.tracking.my.reports.ReportsAPI
import za.co.jalravia.consumer.api.v1.tracking.my.reports.models.Report
import za.co.jalravia.consumer.db.dao.ReportsDao
import za.co.jalravia.repo.AuthTokenRepository

class ReportsRepository private constructor(
    private val authenticationRepository: AuthTokenRepository,
    private val reportsDao: ReportsDao,
    private val context: Context
){
    private val connectAPIHelper = ConnectAPIHelper.getInstance(context)
    suspend fun fetchReportTypes(): Resource<List<Report>?> {
        return safeApiCall {
            val reportsApi = connectAPIHelper.createConnectService(ReportsAPI::class.java, false, true)
            val response = reportsApi.getReports("reportParameters")
            // The cache is cleared before the value is checked. A null value therefore leaves it
            // empty, and the call returns whatever the DAO then holds.
            reportsDao.clear()
            response?.value
                ?.let {
                    reportsDao.insertAll(it)
                }
            reportsDao.getAllReports()
        }
    }
    
    suspend fun postReportRequest(request: ReportRequest) : Resource<Boolean> {
        return safeApiCall {
            val reportsApi = connectAPIHelper.createConnectService(ReportRequestsAPI::class.java)
            val response = reportsApi.postReportRequests(request)
            if (response.isSuccessful) {
                true
            } else {
                // Throwing means a failed request reaches safeApiCall as an exception rather than
                // as a false result.
                throw HttpException(response)
            }
        }
    }
    
    companion object {
        /**
         * Each call creates a fresh instance with no caching, unlike the SingletonHolder used by
         * ProfileFunctionRepository.
         */
        fun getInstance(dao: ReportsDao, authenticationRepository: AuthTokenRepository, context: Context) =
            ReportsRepository(
                authenticationRepository,
                dao,
                context
            )
    }
}
