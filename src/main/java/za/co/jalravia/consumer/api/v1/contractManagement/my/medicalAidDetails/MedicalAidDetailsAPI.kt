/*
 * Retrofit endpoints for the user's medical aid details: read them as an OData list, create a
 * record with POST, or change an existing one with PATCH keyed by client id.
 */
package za.co.jalravia.consumer.api.v1.contractManagement.my.medicalAidDetails

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

import za.co.jalravia.consumer.api.models.MedicalAidDetails
import za.co.jalravia.consumer.api.models.responses.ODataResponse

interface MedicalAidDetailsAPI {
    @GET("/v1/contractManagement/my/MedicalAidDetails")
    suspend fun getMedicalAidDetails(): ODataResponse<MedicalAidDetails>?

    @POST("/v1/contractManagement/my/MedicalAidDetails")
    suspend fun createMedicalAidDetails(@Body details: MedicalAidDetails): Response<Unit>

    /**
     * clientId is an Int written inside the OData key parentheses; the raw Response is returned,
     * so a failure shows as its status rather than as an exception.
     */
    @PATCH("/v1/contractManagement/my/MedicalAidDetails({clientId})")
    suspend fun updateMedicalAidDetails(@Path("clientId") clientId: Int, @Body details: MedicalAidDetails): Response<Unit>
}
