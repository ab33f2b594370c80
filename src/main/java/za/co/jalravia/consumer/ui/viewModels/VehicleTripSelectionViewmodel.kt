/*
 * Exposes vehicle trip queries and updates to the UI as LiveData. Each call launches a coroutine
 * in viewModelScope against the shared repository and returns a new LiveData that receives one
 * value when the request completes. Failed responses are mapped to null, an empty list or false,
 * depending on the method. Callers must observe the returned object, because nothing is cached
 * between calls.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTrip
import za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model.VehicleTripUpdate
import za.co.jalravia.consumer.db.repo.VehicleTripsRepository

class VehicleTripSelectionViewmodel(application: Application) : ObservableViewmodel(application) {
    /**
     * Obtained once per view model from getInstance with the application context.
     */
    private val vehicleTripsRepository: VehicleTripsRepository =
        VehicleTripsRepository.getInstance(application.applicationContext)

    fun refreshData(
        vehicleId: Long,
        startDate: String,
        endDate: String
    ): MutableLiveData<List<VehicleTrip>> {
        return fetchVehicleTrips(vehicleId, startDate, endDate)
    }

    fun refreshData(vehicleId: Long, top: Int, skip: Int): LiveData<List<VehicleTrip>> {
        return fetchVehicleTrips(vehicleId, top, skip)
    }

    private fun fetchVehicleTrips(vehicleId: Long, startDate: String, endDate: String): MutableLiveData<List<VehicleTrip>> {
        val dataResponse = MutableLiveData<List<VehicleTrip>>()

        viewModelScope.launch {
            val response =
                vehicleTripsRepository.fetchVehicleTripsForPeriod(vehicleId, startDate, endDate)
            // Setting value directly works because viewModelScope runs on the main dispatcher.
            // Unlike the paged overload, a non-success response emits null rather than an empty
            // list, so observers of the date-range query must handle null.
            dataResponse.value = (response as? Resource.Success)?.value
        }
        return dataResponse
    }

    private fun fetchVehicleTrips(
        vehicleId: Long,
        top: Int,
        skip: Int
    ): MutableLiveData<List<VehicleTrip>> {
        val dataResponse = MutableLiveData<List<VehicleTrip>>()

        viewModelScope.launch {
            val response = vehicleTripsRepository.fetchVehicleTrips(vehicleId, top, skip)
            // A non-success response becomes an empty list, so observers cannot tell a failed
            // request from a page with no trips.
            dataResponse.value = (response as? Resource.Success)?.value ?: listOf()
        }
        return dataResponse
    }

    private fun updateVehicleTrip(
        id: Long,
        vehicleTripUpdate: VehicleTripUpdate
    ): LiveData<Boolean> {
        val dataResponse = MutableLiveData<Boolean>()

        viewModelScope.launch {
            val response = vehicleTripsRepository.updateVehicleTrip(id, vehicleTripUpdate)
            // Any non-success response is reported as false.
            dataResponse.value = (response as? Resource.Success)?.value ?: false
        }
        return dataResponse
    }

    fun updateNamedLocations(
        id: Long,
        startNamedTripUpdate: VehicleTripUpdate,
        endNamedTripUpdate: VehicleTripUpdate
    ): MutableLiveData<Pair<Boolean, Boolean>> {
        val dataResponse = MutableLiveData<Pair<Boolean, Boolean>>()
        viewModelScope.launch {
            // Both requests start concurrently in the same scope, each mapping its own failure to
            // false.
            val updateStart =
                async {
                    val response =
                        vehicleTripsRepository.updateNamedTripLocation(id, "startNamedTripLocation", startNamedTripUpdate)
                    (response as? Resource.Success)?.value ?: false
                }
            val updateEnd =
                async {
                    val response =
                        vehicleTripsRepository.updateNamedTripLocation(id, "endNamedTripLocation", endNamedTripUpdate)
                    (response as? Resource.Success)?.value ?: false
                }


            // Awaiting both before assigning emits a single pair: the first value is the start
            // result and the second is the end result.
            dataResponse.value = updateStart.await() to updateEnd.await()
        }

        return dataResponse
    }

    /**
     * Public entry point for the private update, returning its LiveData unchanged.
     */
    fun updateTrip(id: Long, vehicleTripUpdate: VehicleTripUpdate): LiveData<Boolean> {
       return  updateVehicleTrip(id, vehicleTripUpdate)
    }
}
