package za.co.jalravia.consumer.api.v1.gis

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The return type is non-null, so an empty body throws instead of giving null.
 */
interface GISApi {
    /**
     * A map image of the given size with a pin at the point.
     */
    @POST("/v1/gis/MapImagePin")
    suspend fun getStaticMapUri(@Body mapInfo: MapImagePin): MapImagePinResponse
}
