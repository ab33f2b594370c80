/*
 * Supplies the static map screen with LiveData for a vehicle's latest status and for map image
 * information. Each value is filled by a coroutine in viewModelScope, from the vehicle status
 * repository or from GISRepository. Both methods follow the same pattern: each call creates a
 * fresh LiveData that receives a value only when the result is a success with a non-null value.
 */
package za.co.jalravia.consumer.ui.fragments.staticMaps

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.models.VehicleStatus
import za.co.jalravia.consumer.api.v1.gis.MapImagePin
import za.co.jalravia.consumer.api.v1.gis.MapImagePinResponse
import za.co.jalravia.consumer.db.repo.VehicleStatusRepository
import za.co.jalravia.consumer.ui.viewModels.ObservableViewmodel
import za.co.jalravia.consumer.utils.Injector

class StaticMapViewmodel(application: Application) : ObservableViewmodel(application) {
    private val gisRepository = GISRepository.getInstance(application)
    private val vehicleStatusRepository: VehicleStatusRepository = Injector.getVehicleStatusRepository(application)

    fun getStaticMapUri(mapInfo: MapImagePin): LiveData<MapImagePinResponse> {
        val result = MutableLiveData<MapImagePinResponse>()
        viewModelScope.launch {
            // A non-success Resource or a null value leaves the LiveData empty, so its observers
            // never run and the fragment gets no snapshot for that request.
            when(val responseValue = gisRepository.getStaticMapUri(mapInfo)){
                is Resource.Success ->{
                    responseValue.value?.apply {
                        // Setting value directly works because viewModelScope runs on the main
                        // thread by default.
                        result.value = this
                    }
                }
            }
        }
        return result
    }

    fun getUpdatedSelectedVehicleStatus(vehicleId : Long): LiveData<VehicleStatus> {
        val result = MutableLiveData<VehicleStatus>()
        viewModelScope.launch {
            // The same rule applies here: without a successful, non-null status, the fragment
            // never builds a map request.
            when(val lastVehicleStatusResponse = vehicleStatusRepository.getVehicleStatusForVehicle(vehicleId)){
                is Resource.Success ->{
                    lastVehicleStatusResponse.value?.apply {
                        result.value = this
                    }
                }
            }
        }
        return result
    }
}
