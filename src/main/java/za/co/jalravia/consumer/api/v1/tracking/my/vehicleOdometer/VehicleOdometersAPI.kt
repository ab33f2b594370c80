package za.co.jalravia.consumer.api.v1.tracking.my.vehicleOdometer

import retrofit2.http.GET
import retrofit2.http.Path

/**
 * date is placed in the path unchanged apart from URL encoding, so it must already be in the form
 * the server accepts.
 */
interface VehicleOdometersAPI {
    /**
     * The odometer reading of the vehicle on the given date.
     */
    @GET("/v1/tracking/my/VehicleOdometers({vehicleId})/VehicleFunction.GetOdometerReading(date={date})")
    suspend fun getVehicleOdomoterReading(@Path("vehicleId") vehicleId: String, @Path("date") date: String): VehicleOdometerResponse
}
