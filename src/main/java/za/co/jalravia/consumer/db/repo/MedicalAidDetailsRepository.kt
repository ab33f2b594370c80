/*
 * Reads, creates and updates medical aid details through MedicalAidDetailsAPI, each inside
 * safeApiCall. Every method builds the service afresh and stores it in the shared lateinit field
 * before using it, so no method depends on another running first. Create and update return true
 * for a successful response and throw HttpException otherwise.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context

import retrofit2.HttpException

import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.MedicalAidDetails
import za.co.jalravia.consumer.api.v1.contractManagement.my.medicalAidDetails.MedicalAidDetailsAPI
import za.co.jalravia.consumer.utils.SingletonHolder

class MedicalAidDetailsRepository(private val context: Context) {

    private val connectAPIHelper: ConnectAPIHelper = ConnectAPIHelper.getInstance(context)

    private lateinit var medicalAidDetailsAPI: MedicalAidDetailsAPI

    companion object : SingletonHolder<MedicalAidDetailsRepository, Context>(::MedicalAidDetailsRepository)

    suspend fun getMedicalAidDetails() = safeApiCall {
        medicalAidDetailsAPI = connectAPIHelper.createConnectService(MedicalAidDetailsAPI::class.java)
        var details: MedicalAidDetails? = null
        medicalAidDetailsAPI.getMedicalAidDetails()?.run {
            // Only the first entry is kept. An empty or null list, or a null response, gives null.
            details = if(!value.isNullOrEmpty()) value[0] else null
        }
        details
    }

    suspend fun createMedicalAidDetails(medicalAidDetails: MedicalAidDetails) : Resource<Boolean> {
        // The service is built here, before the safeApiCall block, so anything thrown while
        // creating it is outside that block.
        medicalAidDetailsAPI = connectAPIHelper.createConnectService(MedicalAidDetailsAPI::class.java)
        return safeApiCall {
            val response = medicalAidDetailsAPI.createMedicalAidDetails(medicalAidDetails)
            if (response.isSuccessful) {
                true
            } else {
                // Throwing rather than returning false passes the failed response to safeApiCall.
                // This leaves true as the only value the block itself yields.
                throw HttpException(response)
            }
        }
    }

    suspend fun updateMedicalAidDetails(clientId: Int, medicalAidDetails: MedicalAidDetails): Resource<Boolean> {
        return safeApiCall {
            // Unlike create, the service is built inside the safeApiCall block.
            medicalAidDetailsAPI = connectAPIHelper.createConnectService(MedicalAidDetailsAPI::class.java)
            val response = medicalAidDetailsAPI.updateMedicalAidDetails(clientId, medicalAidDetails)
            if (response.isSuccessful) {
                true
            } else {
                throw HttpException(response)
            }
        }
    }
}
