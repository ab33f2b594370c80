/*
 * Retrofit call that lists the user's GIS maps, with related data named in the OData $expand
 * parameter.
 */
package za.co.jalravia.consumer.api.v1.gis.my

import retrofit2.http.GET
import retrofit2.http.Query

import za.co.jalravia.consumer.api.models.responses.ODataResponse
import za.co.jalravia.consumer.api.v1.gis.my.models.GisMap

interface MapsAPI {
    @GET("/v1/gis/my/Maps")
    suspend fun getMaps(@Query("\$expand") expand: String): ODataResponse<GisMap>?
}
