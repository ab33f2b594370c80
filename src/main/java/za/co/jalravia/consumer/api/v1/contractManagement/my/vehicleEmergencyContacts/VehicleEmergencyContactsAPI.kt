/*
 * Retrofit endpoints for the emergency contacts kept per vehicle: list, create, patch, re-rank and
 * delete, the last two as OData actions POSTed with a map body. Each write returns the raw
 * Response.
 */
package za.co.jalravia.consumer.api.v1.contractManagement.my.vehicleEmergencyContacts

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

import za.co.jalravia.consumer.api.models.VehicleEmergencyContact
import za.co.jalravia.consumer.api.models.VehicleEmergencyContactList

interface VehicleEmergencyContactsAPI {
    @GET("/v1/contractManagement/my/VehicleEmergencyContacts")
    suspend fun getEmergencyContacts(): VehicleEmergencyContactList?

    @POST("/v1/contractManagement/my/VehicleEmergencyContacts")
    suspend fun createEmergencyContact(@Body contact: VehicleEmergencyContact): Response<Unit>

    /**
     * Only the keys put in the map are sent, so the PATCH changes just those fields.
     */
    @PATCH("/v1/contractManagement/my/VehicleEmergencyContacts({vehicleId})")
    suspend fun updateEmergencyContact(@Path("vehicleId") vehicleId: String, @Body contact: HashMap<String, Any>): Response<Unit>

    /**
     * The map becomes a JSON object of Int values whose keys the caller chooses.
     */
    @POST("/v1/contractManagement/my/VehicleEmergencyContacts({vehicleId})/Actions.UpdateRank")
    suspend fun updateEmergencyContactRank(@Path("vehicleId") vehicleId: String, @Body rank: HashMap<String, Int>): Response<Unit>

    /**
     * Deletion is a POST action rather than HTTP DELETE, so the ids can travel in the body as an
     * array under the caller's key.
     */
    @POST("/v1/contractManagement/my/VehicleEmergencyContacts({vehicleId})/Actions.Delete")
    suspend fun deleteEmergencyContact(@Path("vehicleId") vehicleId: String, @Body ids: HashMap<String, Array<Int>>): Response<Unit>
}
