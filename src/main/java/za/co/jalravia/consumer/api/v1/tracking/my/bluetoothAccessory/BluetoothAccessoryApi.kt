/*
 * Retrofit endpoints for pairing Bluetooth key tags with a tracking unit and managing them
 * afterwards. Pairing is a server-side scenario: createBluetoothAccessory starts it and returns a
 * ScenarioState, performAction sends the id of a chosen trigger, and getCurrentState polls it,
 * each reply carrying the next state, triggers and instructions. The scenario id is set by the
 * client in BluetoothAccessoryRequest and reused in the later paths. The other calls read fob
 * activity definitions and the accessories of a unit or vehicle, check whether a tag is valid and
 * set a unit's friendly name.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

import za.co.jalravia.consumer.api.models.BluetoothKeyTagValid
import za.co.jalravia.consumer.api.models.BluetoothTagFriendlyNameRequest
import za.co.jalravia.consumer.api.models.BluetoothTagIsValidRequest
import za.co.jalravia.consumer.api.models.UnitAccessory
import za.co.jalravia.consumer.api.models.VehicleAccessoryResponse
import za.co.jalravia.consumer.api.models.responses.ODataResponse
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.BluetoothAccessoryRequest
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.FobActivities
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.PairingActionRequest
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.ScenarioState

interface BluetoothAccessoryApi {
    /**
     * Starts a key-tag pairing scenario.
     */
    @POST("/v1/tracking/my/BluetoothAccessory")
    suspend fun createBluetoothAccessory(@Body request: BluetoothAccessoryRequest): ScenarioState?

    @POST("/v1/tracking/my/BluetoothAccessory({scenarioId})/Actions.PerformAction")
    suspend fun performAction(@Path("scenarioId") scenarioId: String, @Body action: PairingActionRequest): ScenarioState?

    @GET("/v1/tracking/my/BluetoothAccessory({scenarioId})")
    suspend fun getCurrentState(@Path("scenarioId") scenarioId: String): ScenarioState?

    @GET("/v1/tracking/my/BluetoothAccessory/FobActivities")
    suspend fun getAllFobActivityDefinitions(): FobActivities?

    @POST("/v1/tracking/my/BluetoothAccessory/Units({unitId})/Actions.SetFriendlyName")
    suspend fun setFriendlyName(@Body request: BluetoothTagFriendlyNameRequest, @Path("unitId") unitId: Int): Response<Unit>

    /**
     * unitId is the tracking unit's Int id, the same key setFriendlyName uses; the next call reads
     * accessories by vehicle instead.
     */
    @GET("/v1/tracking/my/BluetoothAccessory/Units({unitId})/Accessories")
    suspend fun getUnitAccessories(@Path("unitId") unitId: Int): ODataResponse<UnitAccessory>?

    @GET("/v1/tracking/my/BluetoothAccessory/VehicleAccessories({vehicleId})")
    suspend fun getVehicleAccessories(@Path("vehicleId") vehicleId: Int): VehicleAccessoryResponse?

    @POST("/v1/tracking/my/BluetoothAccessory/Actions.IsKeyTagValid")
    suspend fun isKeyTagValid(@Body request: BluetoothTagIsValidRequest): BluetoothKeyTagValid?
}
