/*
 * Backs a map screen by exposing vehicle, map, trip, responder-location and avatar data from
 * singleton repositories as LiveData. The vehicles stream is derived and is recomputed from the
 * stored vehicle list and statuses, while refreshData only launches the fetch calls behind them.
 * Most one-shot methods create a fresh MutableLiveData and launch a coroutine in viewModelScope.
 * They set a value only when the repository returns Resource.Success, so after a failure the
 * returned LiveData never gets a value. Work launched here is cancelled when the view model is
 * cleared.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application
import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.esri.arcgisruntime.mapping.ArcGISMap
import com.esri.arcgisruntime.mapping.view.MapView

import kotlinx.coroutines.launch

import timber.log.Timber

import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.models.LocationInfo
import za.co.jalravia.consumer.api.v1.gis.my.models.GisMap
import za.co.jalravia.consumer.api.v1.gis.my.models.MapType
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripDetails
import za.co.jalravia.consumer.db.repo.AppSettingsRepository
import za.co.jalravia.consumer.db.repo.MapRepository
import za.co.jalravia.consumer.db.repo.VehicleAvatarRepository
import za.co.jalravia.consumer.db.repo.VehicleIncidentRepository
import za.co.jalravia.consumer.db.repo.VehicleRepository
import za.co.jalravia.consumer.db.repo.VehicleStatusRepository
import za.co.jalravia.consumer.db.repo.VehicleTripsRepository
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.extensions.combineAndCompute
import za.co.jalravia.consumer.ui.fragments.map.MapHelper
import za.co.jalravia.consumer.utils.DataUtils

class MapWindowViewmodel(application: Application) : ObservableViewmodel(application) {

    private val vehicleRepository: VehicleRepository = VehicleRepository.getInstance(getApplication<Application>().applicationContext)
    private val vehicleTripsRepository: VehicleTripsRepository =
        VehicleTripsRepository.getInstance(getApplication<Application>().applicationContext)
    private val vehicleStatusRepository: VehicleStatusRepository =
        VehicleStatusRepository.getInstance(getApplication<Application>().applicationContext)
    private val mapRepository: MapRepository = MapRepository.getInstance(getApplication<Application>().applicationContext)
    private val settingsRepository: AppSettingsRepository = AppSettingsRepository.getInstance(getApplication<Application>().applicationContext)
    private val mVehicleAvatarRepository: VehicleAvatarRepository = VehicleAvatarRepository.getInstance(application.applicationContext)
    /**
     * Nullable, so the map methods below do nothing, or return null, when getInstance gives no
     * helper.
     */
    private val mapHelper: MapHelper? = MapHelper.getInstance()
    private val vehicleIncidentRepository = VehicleIncidentRepository.getInstance(getApplication<Application>().applicationContext)

    private val isLoadingVehicleIncidents = MutableLiveData<Boolean>()
    val startJourneyPlayback = MutableLiveData<Boolean>()

    /**
     * Combines the stored vehicles with their statuses through DataUtils.mapToOldVehicles, passing
     * null as its first argument.
     */
    val vehicles: LiveData<List<Vehicle>> = vehicleRepository.getAllVehicles().combineAndCompute(vehicleStatusRepository.getAllVehicleStatuses()) { list, vehiclestatuses ->
        DataUtils.mapToOldVehicles(null, list, vehiclestatuses)
    }

    val selectedVehicle = MutableLiveData<Vehicle>()

    /**
     * The liveData builder runs its block once an observer becomes active, and it emits 0.0 when
     * no interval is stored.
     */
    val followRefreshInterval: LiveData<Double> = liveData {
        emit(settingsRepository.getFollowRefreshInterval() ?: 0.0)
    }

    fun refreshData() {
        // Both fetches run in one coroutine, so the status fetch starts only after the vehicle
        // fetch returns.
        viewModelScope.launch {
            vehicleRepository.fetchAllVehicles()
            vehicleStatusRepository.fetchAllVehicleStatuses()
        }
    }

    fun fetchMapInfo(): MutableLiveData<List<GisMap>> {
        var data = MutableLiveData<List<GisMap>>()

        viewModelScope.launch {
            // Any non-Success result becomes an empty list, so observers cannot tell a failed
            // fetch from having no maps.
            val maps = (mapRepository.fetchMaps() as? Resource.Success)?.value ?: emptyList()
            data.value = maps
        }

        return data
    }

    fun fetchVehicleTripDetails(tripId: Long): MutableLiveData<VehicleTripDetails> {
        var data = MutableLiveData<VehicleTripDetails>()

        viewModelScope.launch {
            val details = (vehicleTripsRepository.fetchVehicleTripDetails(tripId) as? Resource.Success)?.value
            // When the fetch fails, or succeeds with a null value, the LiveData stays without a
            // value rather than receiving null.
            if (details != null) {
                data.value = details
            }
        }

        return data
    }

    /**
     * Returns the repository result directly, without launching a coroutine.
     */
    fun getMapInfoForType(type: MapType) = mapRepository.getMapForType(type)

    fun initializeMaphelper(mapView: MapView) {
        mapHelper?.setMapView(mapView)
    }

    fun getBaseMap(): ArcGISMap? {
        return mapHelper?.getBaseMap()
    }

    fun getShowTrafficLayerState(): Boolean {
        return settingsRepository.showTrafficLayerState
    }

    /**
     * The update is launched in viewModelScope, so this returns without waiting for the setting to
     * be written.
     */
    fun setShowTrafficLayerState(value: Boolean) {
        viewModelScope.launch {
            settingsRepository.updateMapWindowTrafficLayerState(value)
        }
    }

    fun getResponderVehicleLocation(filter: String): LiveData<LocationInfo> {
        val data = MutableLiveData<LocationInfo>()
        viewModelScope.launch {
            (vehicleIncidentRepository.getResponderVehicleLocation(filter) as? Resource.Success)?.value?.let {
                data.value = it
            }
        }

        return data
    }


    fun getAvatarFromExternalStorage(vehicleId: Long): LiveData<Bitmap?> {
        val data = MutableLiveData<Bitmap?>()
        viewModelScope.launch {
            // Any exception from the disk read is caught and turned into null, so observers get
            // null both on failure and when the repository finds no image.
            try {
                data.value = mVehicleAvatarRepository.getAvatarFromExternalStorage(vehicleId)
            } catch (Exc: Exception) {
                Timber.i("Couldn't load image from disk")
                data.value = null
            }
        }
        return data
    }

    fun updateAvatarFromNetwork(vehicleId: Long): MutableLiveData<Bitmap?> {
        val data = MutableLiveData<Bitmap?>()
        viewModelScope.launch {
            (mVehicleAvatarRepository.fetchVehicleAvatar(vehicleId) as? Resource.Success)?.value?.let {
                data.value = it
            }
        }

        return data
    }

}
