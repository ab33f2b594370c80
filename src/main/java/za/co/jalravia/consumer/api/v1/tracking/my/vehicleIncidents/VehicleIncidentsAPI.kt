package za.co.jalravia.consumer.api.v1.tracking.my.vehicleIncidents

import retrofit2.http.GET
import retrofit2.http.Query

import za.co.jalravia.consumer.api.models.CustomerVehicleIncident
import za.co.jalravia.consumer.api.models.responses.ODataResponse

interface VehicleIncidentsAPI {
    /**
     * Retrofit leaves a null expand out of the URL, so the incidents then come without their
     * related entities.
     */
    @GET("/v1/tracking/my/VehicleIncidents")
    suspend fun getVehicleIncidents(@Query("\$expand") expand: String?): ODataResponse<CustomerVehicleIncident>?
}

/**
 * The open incidents of all the user's vehicles, with their responders, scene report and location.
 */
suspend fun getAllVehicleIncidents(api: VehicleIncidentsAPI) =
    api.getVehicleIncidents("responderVehicles,sceneReport,location")
