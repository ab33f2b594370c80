/*
 * Declares Retrofit calls for vehicle share links. One lists a user's links through an OData
 * $filter, one reads a single link's details from that link's own full URL, and one posts a
 * request that creates a new share.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.vehicleLinks

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

import za.co.jalravia.consumer.api.models.shareJourneyModels.LinkRequest
import za.co.jalravia.consumer.api.models.shareJourneyModels.LinkRequestResponse
import za.co.jalravia.consumer.api.models.shareJourneyModels.LinkResponse
import za.co.jalravia.consumer.services.responses.share_my_trip.ShareLinkInfo

interface VehicleLinksAPI {
    @GET("/v1/tracking/my/VehicleLinks")
    suspend fun getVehicleShareLinks(@Query("\$filter") filter: String): LinkRequestResponse?

    /**
     * url is a ticket's own link; it answers with the ticket and the users following it.
     */
    @GET
    suspend fun getVehicleLinkInfo(@Url url: String): ShareLinkInfo

    /**
     * Same path as the list call but sent as POST; the body describes the journey share to create.
     */
    @POST("/v1/tracking/my/VehicleLinks")
    suspend fun postShareJourney(@Body request: LinkRequest): LinkResponse
}
