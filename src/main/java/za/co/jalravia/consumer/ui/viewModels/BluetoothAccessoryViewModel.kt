/*
 * Backs the screens that pair a Bluetooth accessory with a vehicle's tracking unit, and that list,
 * validate and name those accessories. Each method launches a coroutine in viewModelScope, calls
 * the repository and returns a LiveData that is filled once the call finishes. A failed call is
 * turned into null, false or an empty list. Pairing is stateful: createBluetoothAccessory stores
 * the scenario id, and performAction and getCurrentState then send it back. The MAC address and
 * friendly name are set from outside and read by the naming and validation calls, and resetFields
 * clears all of this state between pairing attempts.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application
import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.models.BluetoothKeyTagValid
import za.co.jalravia.consumer.api.models.BluetoothTagFriendlyNameRequest
import za.co.jalravia.consumer.api.models.BluetoothTagIsValidRequest
import za.co.jalravia.consumer.api.models.UnitAccessory
import za.co.jalravia.consumer.api.models.UnitConfiguration
import za.co.jalravia.consumer.api.models.VehicleAccessory
import za.co.jalravia.consumer.api.models.VehicleStatus
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.BluetoothAccessoryRequest
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.FobActivities
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.PairingActionRequest
import za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models.ScenarioState
import za.co.jalravia.consumer.db.repo.BluetoothAccessoryRepository
import za.co.jalravia.consumer.db.repo.DynamicContentRepository
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent

class BluetoothAccessoryViewModel(application: Application) : ObservableViewmodel(application) {
    private val repository = BluetoothAccessoryRepository(application)
    val dynamicContentRepository: DynamicContentRepository = DynamicContentRepository.getInstance(application.applicationContext)
    /**
     * Written together with currentScenarioState on every state update; observers use
     * currentScenarioState.
     */
    private var mCurrentState = MutableLiveData<ScenarioState>()
    /**
     * Set by createBluetoothAccessory, or set to empty when that call fails. Both performAction
     * and getCurrentState send it to the repository.
     */
    var mScenarioId = ""
    /**
     * In this class it is assigned only by resetFields. Callers set it before setFriendlyName or
     * isValidKeyTag.
     */
    var mMacAddress = ""
    var friendlyName = ""
    /**
     * In this class it is only reset to false.
     */
    val friendlyNameMissingError = MutableLiveData<Boolean>()
    var vehicleStatus = MutableLiveData<VehicleStatus>()

    /**
     * Returns the shared vehicleStatus object straight away. It is updated only on Success with a
     * non-null value, so a failed call leaves the previous status in place.
     */
    fun getVehicleStatus(vehicleId: Long): LiveData<VehicleStatus> {
        viewModelScope.launch {
            repository.checkVehicleIgnitionStatus(vehicleId).let { result ->
                if (result is Resource.Success) {
                    result.value?.let {
                        vehicleStatus.value = it
                    }
                }
            }
        }
        return vehicleStatus
    }

    // The request is only sent when both the MAC address and the unit configuration are known.
    fun createBluetoothAccessory(macAddress: String?, unitConfiguration: UnitConfiguration?): LiveData<ScenarioState> {
        // If either argument is null, no request is sent and this LiveData never gets a value, so
        // observers are never called.
        val res = MutableLiveData<ScenarioState>()
        if (macAddress != null && unitConfiguration != null) {
            val username = TrackerApplication.getUsername(TrackerApplication.activity as Context)
            val bluetoothAccessoryRequest =
                BluetoothAccessoryRequest("", macAddress, unitConfiguration.obcSerial!!, username)
            viewModelScope.launch {
                repository.createBluetoothAccessory(bluetoothAccessoryRequest).let { result ->
                    (if (result is Resource.Success) result.value else null).let {
                        // For example, a successful reply with scenarioId "s1" stores "s1". A
                        // failed call stores "" and posts null to res.
                        mScenarioId = it?.scenarioId.orEmpty()
                        res.value = it
                    }
                }
            }
        }
        return res
    }

    /**
     * Depends on mScenarioId, so it needs a completed createBluetoothAccessory first. The caller
     * gets no result; state changes appear only through currentScenarioState, and failures change
     * nothing.
     */
    fun performAction(action: PairingActionRequest) {
        viewModelScope.launch {
            repository.performAction(mScenarioId, action).let {
                if (it is Resource.Success) {
                    it.value.let { state ->
                        if (state != null) {
                            mCurrentState.value = state
                            currentScenarioState.value = state
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the same currentScenarioState object that performAction writes, so one observer sees
     * the results of both calls.
     */
    fun getCurrentState(): LiveData<ScenarioState> {
        viewModelScope.launch {
            repository.getCurrentState(mScenarioId).let {
                if (it is Resource.Success) {
                    it.value.let { state ->
                        if (state != null) {
                            mCurrentState.value = state
                            currentScenarioState.value = state
                        }
                    }
                }
            }
        }
        return currentScenarioState
    }

    /**
     * Reads mMacAddress and friendlyName when called, before the coroutine starts. A failure or
     * null reply is posted as false.
     */
    fun setFriendlyName(unitId: Int): LiveData<Boolean> {
        val bluetoothKeyTagFriendlyName = BluetoothTagFriendlyNameRequest(mMacAddress, friendlyName)
        val res = MutableLiveData<Boolean>()
        viewModelScope.launch {
            repository.setFriendlyName(bluetoothKeyTagFriendlyName, unitId).let {
                (if (it is Resource.Success) it.value else null).let { response -> res.value = response ?: false }
            }
        }
        return res
    }

    /**
     * Sends the same request as setFriendlyName, but takes the serial number, name and unit from
     * the given accessory instead of the view model's fields.
     */
    fun updateFriendlyName(unitAccessory: UnitAccessory): LiveData<Boolean> {
        val bluetoothKeyTagFriendlyName = BluetoothTagFriendlyNameRequest(unitAccessory.serialNo, unitAccessory.friendlyName)
        val res = MutableLiveData<Boolean>()
        viewModelScope.launch {
            repository.setFriendlyName(bluetoothKeyTagFriendlyName, unitAccessory.unitId).let {
                (if (it is Resource.Success) it.value else null).let { response -> res.value = response ?: false }
            }
        }
        return res
    }

    /**
     * A failure or null reply becomes an empty list, so observers cannot tell a failed call from a
     * unit with no accessories.
     */
    fun getUnitAccessories(unitId: Int): LiveData<List<UnitAccessory>> {
        val res = MutableLiveData<List<UnitAccessory>>()
        viewModelScope.launch {
            repository.getUnitAccessories(unitId).let {
                (if (it is Resource.Success) it.value else null).let { accessories -> res.value = accessories ?: listOf() }
            }
        }
        return res
    }

    fun getVehicleAccessories(vehicleId: Int): LiveData<List<VehicleAccessory>> {
        val res = MutableLiveData<List<VehicleAccessory>>()
        viewModelScope.launch {
            repository.getVehicleAccessories(vehicleId).let {
                (if (it is Resource.Success) it.value else null).let { accessories -> res.value = accessories ?: listOf() }
            }
        }
        return res
    }

    /**
     * A failure posts null rather than leaving the value unset.
     */
    fun getUnitConfiguration(unitId: String): LiveData<UnitConfiguration> {
        val res = MutableLiveData<UnitConfiguration>()
        viewModelScope.launch {
            repository.getUnitConfiguration(unitId).let {
                (if (it is Resource.Success) it.value else null).let { configuration -> res.value = configuration }
            }
        }
        return res
    }

    /**
     * Sets LiveData values directly, so it must be called on the main thread.
     */
    fun resetFields() {
        mMacAddress = ""
        mScenarioId = ""
        mCurrentState.value = null
        currentScenarioState.value = null
        friendlyNameMissingError.value = false
        friendlyName = ""
    }

    fun isValidKeyTag(unitSerial: String): LiveData<BluetoothKeyTagValid> {
        val res = MutableLiveData<BluetoothKeyTagValid>()
        viewModelScope.launch {
            // Built inside the coroutine, so it uses mMacAddress as it is when the coroutine runs.
            val bluetoothKeyTagValidationRequest = BluetoothTagIsValidRequest(mMacAddress, unitSerial)
            repository.isValidKeyTag(bluetoothKeyTagValidationRequest).let {
                (if (it is Resource.Success) it.value else null).let { result -> res.value = result }
            }
        }
        return res
    }

    /**
     * The block runs once this LiveData has an active observer. After it completes it does not run
     * again for later observers. A failure emits null.
     */
    val fobActivityDefinitions: LiveData<FobActivities?> = liveData {
        repository.getAllFobActivityDefinitions().let {
            (if (it is Resource.Success) it.value else null).let { definitions ->
                emit(definitions)
            }
        }
    }

    /**
     * Written by performAction and getCurrentState, and cleared by resetFields.
     */
    val currentScenarioState = MutableLiveData<ScenarioState>()

    /**
     * The repository result is posted as it comes, with no Resource check.
     */
    fun getBluetoothSupportContact(): LiveData<DynamicContent> {
        val res = MutableLiveData<DynamicContent>()
        viewModelScope.launch {
            dynamicContentRepository.getBluetoothSupportContact().let {
                res.value = it
            }
        }
        return res
    }
}
