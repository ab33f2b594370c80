/*
 * Holds the home screen's vehicle data and inbox counts. loadFromCache shows the locally stored
 * vehicle triple at once. loadAllData then calls the vehicle, status and incident fetches in turn,
 * rereads the combined triple, records which vehicles have car guard notifications in
 * CarGuardStateSyncHelper, publishes the triple and finally posts the inbox counts. A token
 * refresh writes its result into TrackerApplication.currentValidToken, which the rest of the app
 * shares.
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
import za.co.jalravia.consumer.api.helpers.CarGuardStateSyncHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.models.CustomerVehicleIncident
import za.co.jalravia.consumer.api.models.InboxMessageCount
import za.co.jalravia.consumer.api.models.Vehicle
import za.co.jalravia.consumer.api.models.VehicleStatus
import za.co.jalravia.consumer.db.repo.DynamicContentRepository
import za.co.jalravia.consumer.db.repo.InboxMessageRepository
import za.co.jalravia.consumer.db.repo.VehicleDataRepository
import za.co.jalravia.consumer.db.repo.VehicleIncidentRepository
import za.co.jalravia.consumer.db.repo.VehicleRepository
import za.co.jalravia.consumer.db.repo.VehicleStatusRepository
import za.co.jalravia.consumer.db.roomDatabase.EmergencyNumbers
import za.co.jalravia.consumer.model.DataState
import za.co.jalravia.consumer.utils.Injector
import za.co.jalravia.model.AuthTokenWrapper

class HomeViewModel(application: Application) : AndroidViewModel(application) {
    private val context = application.applicationContext
    private val authTokenRepository = Injector.getAuthenticationRepository(context)
    private val vehicleDataRepository = VehicleDataRepository(context)
    private val vehicleStatusRepository = VehicleStatusRepository.getInstance(context)

    private val _inboxCountDataState = MutableLiveData<DataState<InboxMessageCount>?>()
    val inboxCountDataState: LiveData<DataState<InboxMessageCount>?>
        get() = _inboxCountDataState

    private val _vehicleData = MutableLiveData<Triple<List<Vehicle>, List<VehicleStatus>, List<CustomerVehicleIncident>>?>()

    /** Vehicles, their statuses and incidents, as stored locally. */
    val vehicleData: LiveData<Triple<List<Vehicle>, List<VehicleStatus>, List<CustomerVehicleIncident>>?>
        get() = _vehicleData

    /**
     * Read once at construction; the repository's LiveData is exposed directly, so its updates
     * reach observers without passing through this class.
     */
    val emergencyNumbers: LiveData<EmergencyNumbers> =
        DynamicContentRepository.getInstance(context).getEmergencyNumbers()

    /** Shows what is stored, then calls [loadComplete]. */
    fun loadFromCache(loadComplete: () -> Unit) {
        viewModelScope.launch {
            // viewModelScope runs on the main dispatcher, so value can be set directly rather than
            // through postValue.
            _vehicleData.value = vehicleDataRepository.retrieveVehicleData()
            loadComplete()
        }
    }

    /** Fetches vehicles, statuses, incidents, car guard notifications and the inbox counts. */
    fun loadAllData() {
        viewModelScope.launch {
            // The three fetches run one after another in this order, and retrieveVehicleData is
            // only read after all of them have returned.
            VehicleRepository.getInstance(context).fetchAllVehicles()
            vehicleStatusRepository.fetchAllVehicleStatuses()
            VehicleIncidentRepository.getInstance(context).onFetchVehicleIncidents()
            val data = vehicleDataRepository.retrieveVehicleData()
            // Called before _vehicleData is set, so observers reacting to the new triple find
            // CarGuardStateSyncHelper already filled.
            loadCarGuardNotifications(data.first)
            _vehicleData.value = data
            // Only a Success with a non-null value updates the counts; a failure leaves the
            // previous DataState in place, so no error state is posted from here.
            val counts = InboxMessageRepository.getInstance(authTokenRepository, context).getInboxMessageCounts()
            (counts as? Resource.Success)?.value?.let { _inboxCountDataState.value = DataState.success(it) }
        }
    }

    private suspend fun loadCarGuardNotifications(vehicles: List<Vehicle>) {
        val withNotifications = arrayListOf<Int>()
        vehicles.forEach {
            // One check per vehicle, made one after another; a Failure or a non-true value just
            // leaves that vehicle out. For example, vehicles 3, 7 and 9 with only 7 reporting true
            // give [7].
            if ((vehicleStatusRepository.checkCarHasCarGuardNotifications(it.id.toLong()) as? Resource.Success)?.value == true)
                withNotifications.add(it.id)
        }
        // The whole list is replaced first and the flag set afterwards, so code that checks the
        // flag finds the list already assigned.
        CarGuardStateSyncHelper.vehiclesWithCarGuardNotifications = withNotifications
        CarGuardStateSyncHelper.hasReceivedVehiclesWithCarGuardNotificationsResponse = true
    }

    /** True when the server reports the vehicle's ignition off; null when it could not be read. */
    fun checkIfVehicleIgnitionIsOff(vehicleId: Long): LiveData<Boolean?> = liveData {
        emit((vehicleStatusRepository.checkIfCarHasIgnitionTurnedOffVehicleStatus(vehicleId) as? Resource.Success)?.value)
    }

    /** Refreshes the stored token at the server (not from the cache) and hands the result on. */
    fun retrieveUpdatedTokenSkipCache(context: Context, onResult: (AuthTokenWrapper) -> Unit) {
        viewModelScope.launch {
            // Reading and refreshing the token run on Dispatchers.IO, and any exception is logged
            // and turned into null, so onResult is still called. The context used here is the
            // parameter, which shadows the application context field.
            val token = withContext(Dispatchers.IO) {
                try {
                    authTokenRepository.getCurrentTokenFromAccountWithToken(context)
                        ?.let { authTokenRepository.refreshToken(context, it) }
                } catch (e: Exception) {
                    Timber.e(e)
                    null
                }
            }
            // The shared token is only replaced by a refreshed one; a null result keeps the old
            // token, while onResult still receives a wrapper holding null.
            token?.let { TrackerApplication.currentValidToken = it }
            onResult(AuthTokenWrapper(token))
        }
    }
}
