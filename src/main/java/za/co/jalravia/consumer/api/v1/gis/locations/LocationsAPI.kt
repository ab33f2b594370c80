package za.co.jalravia.consumer.api.v1.gis.locations

import retrofit2.http.GET
import retrofit2.http.Query

import za.co.jalravia.consumer.api.models.LocationInfo
import za.co.jalravia.consumer.api.models.responses.ODataResponse

/**
 * Null when the response body is empty, because the return type is nullable.
 */
interface LocationsAPI {
    /**
     * Reverse geocoding: the places at the point named in the filter (see LocationsAPIHelper).
     */
    @GET("/v1/gis/Locations")
    suspend fun getLocation(@Query("\$filter") filter: String): ODataResponse<LocationInfo>?
}
