/*
 * Wraps the remote calls for Bluetooth accessory pairing, unit configuration, vehicle status, fob
 * activity definitions and key tag validation. Each method returns a Resource produced by
 * safeApiCall. One ConnectAPIHelper, taken in the constructor, builds a fresh service proxy on
 * every call. Most methods build that proxy inside the safeApiCall block, store it in a nullable
 * field and call through it with a safe call, so a null proxy gives a null payload. The scenarioId
 * that the caller passes to performAction and getCurrentState is the only link between calls.
 */
package za.co.jalravia.consumer.db.repo

import android.content.Context
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.BluetoothKeyTagValid
import za.co.jalravia.consumer.api.models.BluetoothTagFriendlyNameRequest
import za.co.jalravia.consumer.api.models.BluetoothTagIsValidRequest
import za.co.jalravia.consumer.api.models.UnitAccessory
import za.co.jalravia.consumer.api.models.UnitConfiguration
import za.co.jalravia.consumer.api.models.VehicleAccessory
import za.co.jalravia.consumer.api.models.VehicleStatus
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.BluetoothAccessoryApi
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.BluetoothAccessoryRequest
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.FobActivities
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.PairingActionRequest
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.ScenarioState
import za.co.jalravia.consumer.api.v1.tracking.my.unitConfigurations.UnitConfigurationsAPI
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleStatuses.VehicleStatusesAPI

class BluetoothAccessoryRepository(context: Context) {

    private val connectAPIHelper: ConnectAPIHelper
    /**
     * Every method that uses this field reassigns it before reading it, so it holds only the most
     * recently built proxy and carries no state between calls.
     */
    private var mBluetoothAccessoryAPI: BluetoothAccessoryApi? = null
    private var mUnitConfigurationAPI: UnitConfigurationsAPI? = null

    init {
        connectAPIHelper = ConnectAPIHelper.getInstance(context)
    }

    suspend fun createBluetoothAccessory(accessory: BluetoothAccessoryRequest): Resource<ScenarioState?>  {
        return safeApiCall {
            // The proxy is built inside the block, so safeApiCall handles a failure here the same
            // way as a failed request.
            mBluetoothAccessoryAPI = connectAPIHelper.createConnectService(BluetoothAccessoryApi::class.java) as BluetoothAccessoryApi?
            mBluetoothAccessoryAPI?.createBluetoothAccessory(accessory)
        }
    }

    /**
     * scenarioId names the pairing scenario that the caller tracks. The same id is used again in
     * getCurrentState to poll the resulting state.
     */
    suspend fun performAction(scenarioId : String, action: PairingActionRequest) : Resource<ScenarioState?> {
        return safeApiCall {
            mBluetoothAccessoryAPI = connectAPIHelper.createConnectService(BluetoothAccessoryApi::class.java) as BluetoothAccessoryApi?
            mBluetoothAccessoryAPI?.performAction(scenarioId, action)
        }
    }

    suspend fun getCurrentState(scenarioId : String) : Resource<ScenarioState?> {
        return safeApiCall {
            mBluetoothAccessoryAPI = connectAPIHelper.createConnectService(BluetoothAccessoryApi::class.java) as BluetoothAccessoryApi?
            mBluetoothAccessoryAPI?.getCurrentState(scenarioId)
        }
    }

    suspend fun getUnitConfiguration(unitId : String): Resource<UnitConfiguration?> {
        return safeApiCall {
            // This uses a separate service type and field from the accessory calls, but the proxy
            // is built per call in the same way.
            mUnitConfigurationAPI = connectAPIHelper.createConnectService(UnitConfigurationsAPI::class.java) as UnitConfigurationsAPI?
            mUnitConfigurationAPI?.getUnitConfiguration(unitId)
        }
    }

    suspend fun getAllFobActivityDefinitions(): Resource<FobActivities?> {
        return safeApiCall {
            mBluetoothAccessoryAPI = connectAPIHelper.createConnectService(BluetoothAccessoryApi::class.java) as BluetoothAccessoryApi?
            mBluetoothAccessoryAPI?.getAllFobActivityDefinitions()
        }
    }

    suspend fun checkVehicleIgnitionStatus(vehicleId: Long): Resource<VehicleStatus> {
        // The proxy is built outside safeApiCall with a non-null cast. A null proxy or a failure
        // while building it is therefore thrown to the caller instead of being wrapped in a
        // Resource.
        val api = connectAPIHelper.createConnectService(VehicleStatusesAPI::class.java) as VehicleStatusesAPI
        return safeApiCall {
            api.getVehicleStatus(vehicleId)
        }
    }

    suspend fun setFriendlyName(request: BluetoothTagFriendlyNameRequest, unitId: Int): Resource<Boolean> {
        return safeApiCall {
            mBluetoothAccessoryAPI = connectAPIHelper.createConnectService(BluetoothAccessoryApi::class.java) as BluetoothAccessoryApi?
            mBluetoothAccessoryAPI?.setFriendlyName(request, unitId)
            // The block's value is this constant, so the setFriendlyName response is not used.
            // true is returned whenever the block completes without throwing, including when the
            // proxy is null.
            true
        }
    }

    suspend fun getUnitAccessories(unitId: Int): Resource<List<UnitAccessory>?> {
        return safeApiCall {
            mBluetoothAccessoryAPI = connectAPIHelper.createConnectService(BluetoothAccessoryApi::class.java) as BluetoothAccessoryApi?
            mBluetoothAccessoryAPI?.getUnitAccessories(unitId)?.value
        }
    }
    
    suspend fun getVehicleAccessories(vehicleId: Int): Resource<List<VehicleAccessory>?> {
        return safeApiCall {
            mBluetoothAccessoryAPI = connectAPIHelper.createConnectService(BluetoothAccessoryApi::class.java) as BluetoothAccessoryApi?
            mBluetoothAccessoryAPI?.getVehicleAccessories(vehicleId)?.value
        }
    }

    suspend fun isValidKeyTag(request: BluetoothTagIsValidRequest): Resource<BluetoothKeyTagValid?> {
        return safeApiCall {
            // Returns the validation model itself; any payload of null passes through as null.
            mBluetoothAccessoryAPI = connectAPIHelper.createConnectService(BluetoothAccessoryApi::class.java) as BluetoothAccessoryApi?
            mBluetoothAccessoryAPI?.isKeyTagValid(request)
        }
    }
}
