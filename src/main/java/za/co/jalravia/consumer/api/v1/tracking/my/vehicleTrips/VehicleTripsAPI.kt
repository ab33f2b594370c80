/*
 * Declares Retrofit calls for a user's trips over OData. They fetch a filtered, sorted and
 * optionally paged list, fetch one trip with expanded detail, PATCH trip fields, and PUT one
 * named-location property. The extension functions below build the filter and sort strings, so
 * callers pass only ids, dates and page sizes.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripDetails
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripUpdate
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripsResponse

interface VehicleTripsAPI {
    /**
     * top and skip are nullable because Retrofit leaves out a null query; getVehicleTripsForPeriod
     * passes both as null to get the whole period. Example: getTopVehicleTrips(42, 20, 40) sends
     * $filter=vehicleId eq 42, $orderby=startDateTime desc, $top=20 and $skip=40, which is the
     * third page of 20.
     */
    @GET("/v1/tracking/my/VehicleTrips")
    suspend fun getVehicleTrips(
        @Query("\$filter") filter: String,
        @Query("\$orderby") orderBy: String,
        @Query("\$top") top: Int?,
        @Query("\$skip") skip: Int?
    ): VehicleTripsResponse?

    @GET("/v1/tracking/my/VehicleTrips({tripId})")
    suspend fun getVehicleTrip(@Path("tripId") tripId: Long, @Query("\$expand") expand: String): VehicleTripDetails?

    @PATCH("/v1/tracking/my/VehicleTrips({id})")
    suspend fun updateVehicleTrip(@Path("id") id: Long, @Body update: VehicleTripUpdate): Response<Unit>

    /**
     * path is the trip property to set: startNamedTripLocation or endNamedTripLocation.
     */
    @PUT("/v1/tracking/my/VehicleTrips({id})/{path}")
    suspend fun updateVehicleTripNamedTripLocation(
        @Path("id") id: Long, @Path("path") path: String, @Body update: VehicleTripUpdate
    ): Response<Unit>
}

/**
 * A page of the vehicle's trips, newest first.
 */
suspend fun VehicleTripsAPI.getTopVehicleTrips(vehicleId: Long, top: Int, skip: Int) =
    getVehicleTrips("vehicleId eq $vehicleId", "startDateTime desc", top, skip)

/**
 * The vehicle's trips that start and end inside the period.
 */
suspend fun VehicleTripsAPI.getVehicleTripsForPeriod(vehicleId: Long, startDate: String, endDate: String) =
    getVehicleTrips(
        "vehicleId eq $vehicleId and startDateTime ge $startDate and endDateTime le $endDate",
        "startDateTime desc", null, null
    )

/**
 * The trip with every position recorded on it.
 */
suspend fun VehicleTripsAPI.getVehicleTripDetails(tripId: Long) = getVehicleTrip(tripId, "positions")
