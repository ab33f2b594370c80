/*
 * Drives sign-in. executeLogin moves authDataState from AUTHENTICATING to either authenticated or
 * an error state, and it publishes the token in TrackerApplication.currentValidToken.
 * executeAllAccountCalls then loads settings, functions, content and push device data one after
 * another, and only the profile result reaches apiResponseStates. onRegisterDevice has to run
 * before onRegisterPushDevice for the device's make and model to fill an empty push description.
 * Token refresh is offered as a one-shot LiveData.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.models.PushDevice
import za.co.jalravia.consumer.api.v1.tracking.my.pushDevices.PushDevicesAPI
import za.co.jalravia.consumer.db.repo.AppSettingsRepository
import za.co.jalravia.consumer.db.repo.DynamicContentRepository
import za.co.jalravia.consumer.db.repo.ProfileFunctionRepository
import za.co.jalravia.consumer.db.repo.PushDeviceRepositoryImpl
import za.co.jalravia.consumer.db.repo.SliderFunctionRepository
import za.co.jalravia.consumer.model.AuthDataState
import za.co.jalravia.consumer.utils.DeviceDetails
import za.co.jalravia.consumer.utils.Injector
import za.co.jalravia.model.AuthToken

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    private val context = application.applicationContext
    private val authTokenRepository = Injector.getAuthenticationRepository(context)

    private val _authDataState = MutableLiveData<AuthDataState>()
    val authDataState: LiveData<AuthDataState>
        get() = _authDataState

    private val _apiResponseStates = MutableLiveData<Boolean?>()

    /** True once the signed-in user's data has been loaded, false when that failed. */
    val apiResponseStates: LiveData<Boolean?>
        get() = _apiResponseStates

    private var deviceDetails: DeviceDetails? = null

    fun executeLogin(context: Context, username: String, password: String) {
        // Set synchronously, before the coroutine starts, so observers see AUTHENTICATING at once.
        _authDataState.value = AuthDataState.AUTHENTICATING
        viewModelScope.launch {
            // Any Exception from login, including a network failure, becomes
            // AuthDataState.fromError, so the state does not stay at AUTHENTICATING when login
            // throws.
            _authDataState.value = try {
                val token = withContext(Dispatchers.IO) {
                    authTokenRepository.login(context.applicationContext, username, password)
                }
                // The token is published globally before the state changes, so observers reacting
                // to authenticated can already read it.
                TrackerApplication.currentValidToken = token
                AuthDataState.authenticated(token.access_token)
            } catch (e: Exception) {
                Timber.e(e)
                AuthDataState.fromError(e)
            }
        }
    }

    fun updateAuthDataState(authDataState: AuthDataState) {
        _authDataState.value = authDataState
    }

    /** Kept to describe this device when it registers for push notifications. */
    fun onRegisterDevice(deviceDetails: DeviceDetails) {
        this.deviceDetails = deviceDetails
    }

    /** Loads the user's settings, functions and content; the profile functions decide the result. */
    fun executeAllAccountCalls() {
        viewModelScope.launch {
            // These calls run in sequence and their results are not read; only the profile call at
            // the end decides the emitted value.
            AppSettingsRepository.getInstance(context).fetchSettingsFromServer()
            SliderFunctionRepository.getInstance(context).getMyFunctions()
            DynamicContentRepository.getInstance(context).fetchAllDynamicContent()
            PushDeviceRepositoryImpl.getInstance(context).loadPushDevice()
            val profiles = ProfileFunctionRepository.getInstance(context).getVehicleProfiles()
            // False covers both a Failure and a Success whose value is not true.
            _apiResponseStates.value = (profiles as? Resource.Success)?.value == true
        }
    }

    fun onRegisterPushDevice(pushDevice: PushDevice) {
        // Without stored deviceDetails, the description is sent as it came.
        deviceDetails?.let {
            // Only an empty description is filled; for example, manufacturer "Acme" and model "X1"
            // give "Acme X1".
            if (pushDevice.description.isEmpty()) pushDevice.description = "${it.deviceManufacturer} ${it.deviceModel}"
        }
        viewModelScope.launch {
            // The Resource returned from the registration is not used.
            safeApiCall(true) {
                ConnectAPIHelper.getInstance(context).createConnectService(PushDevicesAPI::class.java)
                    .registerPushDevice(pushDevice)
            }
        }
    }

    fun getNewAuthTokenUsingCurrentToken(token: AuthToken, context: Context): LiveData<AuthToken?> =
        liveData(Dispatchers.IO) {
            emit(try {
                authTokenRepository.refreshToken(context.applicationContext, token)
            } catch (e: Exception) {
                Timber.e(e)
                null
            })
        }
}
