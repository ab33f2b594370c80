/*
 * Retrofit OData function call that returns a vehicle's e-toll expenses between two dates.
 * vehicleId, tollClassId and hasEtag are written into the function's parameters in the path. The
 * two dates sit inside single quotes as string literals, so the caller must format them the way
 * the server expects.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.etolls

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import za.co.jalravia.consumer.api.models.responses.ODataResponse
import za.co.jalravia.consumer.api.v1.tracking.my.etolls.models.EtollExpense

interface EtollsAPI {
    /**
     * The vehicle's gantry passes in the period, priced by the server for the toll class.
     */
    @GET("/v1/tracking/my/Etolls/VehicleFunction.GetMyExpenses(vehicleId={vehicleId},tollClassId={tollClassId},fromDate='{fromDate}',toDate='{toDate}',hasEtag={hasEtag})")
    suspend fun getMyExpenses(
        @Path("vehicleId") vehicleId: Int,
        @Path("tollClassId") tollClassId: Int,
        @Path("fromDate") fromDate: String,
        @Path("toDate") toDate: String,
        @Path("hasEtag") hasEtag: Boolean,
        @Query("\$expand") expand: String
    ): ODataResponse<EtollExpense>?
}
