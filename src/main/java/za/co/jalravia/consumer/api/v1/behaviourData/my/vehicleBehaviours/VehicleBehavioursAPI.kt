/*
 * Declares Retrofit suspend GET calls that fetch behaviour data for a single customer vehicle over
 * a date range. Each call takes the Authorization header value as given, the customer vehicle id
 * and start and end date strings, and some also take an insurance product id or a calculation type
 * id. All of these are substituted into an OData-style path, so the server reads the filters from
 * the URL rather than from a query string. Each JSON reply is converted into the response type by
 * the Retrofit instance's converter.
 */
package za.co.jalravia.consumer.api.v1.behaviourData.my.vehicleBehaviours

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

import za.co.jalravia.consumer.api.models.responses.VehicleBehaviourDetailsResponse
import za.co.jalravia.consumer.api.models.responses.VehicleBehaviourInformationResponse
import za.co.jalravia.consumer.api.models.responses.VehicleBehaviourPositionDetailsResponse
import za.co.jalravia.consumer.api.models.responses.VehicleBehaviourTripDetailResponse
import za.co.jalravia.consumer.api.v1.models.responses.VehicleBehaviourAverageResponse

interface VehicleBehavioursAPI {
    @GET("/v1/behaviourData/my/VehicleBehaviours({customerVehicleId})/VehicleFunction.GetBehaviourTripDetail(insuranceProductId={insuranceProductId},startDate={startDate},endDate={endDate})")
    suspend fun getBehaviourTripDetail(
        @Header("Authorization") authToken: String, @Path("customerVehicleId") customerVehicleId: Int, @Path(
            "insuranceProductId"
        ) insuranceProductId: Int, @Path("startDate") startDate: String, @Path("endDate") endDate: String
    ) : VehicleBehaviourTripDetailResponse

    /**
     * This is the only call that takes both insuranceProductId and calculationTypeId.
     */
    @GET("/v1/behaviourData/my/VehicleBehaviours({customerVehicleId})/VehicleFunction.GetVehicleBehaviourAverage(insuranceProductId={insuranceProductId},calculationTypeId={calculationTypeId},startDate={startDate},endDate={endDate})")
    suspend fun getVehicleBehaviourAverage(
        @Header("Authorization") authToken: String, @Path("customerVehicleId") customerVehicleId: Int, @Path(
            "insuranceProductId"
        ) insuranceProductId: Int, @Path("calculationTypeId") calculationTypeId: Int, @Path(
            "startDate"
        ) startDate: String, @Path("endDate") endDate: String
    ) : VehicleBehaviourAverageResponse

    /**
     * The URL string decides the request, not the Kotlin name. It reads GetVehicleBehaviorDetail
     * and takes no insurance product id.
     */
    @GET("/v1/behaviourData/my/VehicleBehaviours({customerVehicleId})/VehicleFunction.GetVehicleBehaviorDetail(calculationTypeId={calculationTypeId},startDate={startDate},endDate={endDate})")
    suspend fun getVehicleBehaviourDetails(
        @Header("Authorization") authToken: String, @Path("customerVehicleId") customerVehicleId: Int, @Path(
            "calculationTypeId"
        ) calculationTypeId: Int, @Path("startDate") startDate: String, @Path("endDate") endDate: String
    ) : VehicleBehaviourDetailsResponse

    /**
     * The widest filter in this interface: it is keyed only by vehicle and date range.
     */
    @GET("/v1/behaviourData/my/VehicleBehaviours({customerVehicleId})/VehicleFunction.GetVehicleBehaviourInformation(startDate={startDate},endDate={endDate})")
    suspend fun getVehicleBehaviourInformation(
        @Header("Authorization") authToken: String, @Path("customerVehicleId") customerVehicleId: Int, @Path("startDate") startDate: String, @Path("endDate") endDate: String
    ) : VehicleBehaviourInformationResponse

    @GET("/v1/behaviourData/my/VehicleBehaviours({customerVehicleId})/VehicleFunction.GetVehicleBehaviourPositionDetails(insuranceProductId={insuranceProductId},startDate={startDate},endDate={endDate})")
    suspend fun getVehicleBehaviourPositionDetails(
        @Header("Authorization") authToken: String, @Path("customerVehicleId") customerVehicleId: Int, @Path(
            "insuranceProductId"
        ) insuranceProductId: Int, @Path("startDate") startDate: String, @Path("endDate") endDate: String
    ) : VehicleBehaviourPositionDetailsResponse
}
