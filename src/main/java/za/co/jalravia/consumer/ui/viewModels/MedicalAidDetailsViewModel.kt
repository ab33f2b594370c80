/*
 * Exposes a client's medical aid details to the UI. It runs repository calls in viewModelScope and
 * publishes their results through LiveData. loadData fills the shared medicalAidDetails holder,
 * while create and update each return their own LiveData carrying a success flag. Every repository
 * result is unwrapped the same way: only a Resource.Success yields its value, and any other
 * outcome becomes null or false.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.models.MedicalAidDetails
import za.co.jalravia.consumer.db.repo.MedicalAidDetailsRepository

class MedicalAidDetailsViewModel(application: Application) :
        ObservableViewmodel(application) {

    private val medicalAidDetailsRepository = MedicalAidDetailsRepository.getInstance(application.applicationContext)

    val medicalAidDetails = MutableLiveData<MedicalAidDetails>()

    fun loadData() {
        getDetails()
    }

    private fun getDetails() {
        viewModelScope.launch {
            val result = medicalAidDetailsRepository.getMedicalAidDetails()
            // A result that is not Success sets the value to null, so observers see earlier
            // details cleared rather than kept.
            medicalAidDetails.value = (result as? Resource.Success)?.value
        }
    }

    /**
     * Each call gets a fresh LiveData, so an observer only sees this request's outcome. It emits
     * once, and emits false when the result is not Success or carries a null value.
     */
    fun createMedicalAidDetails(medicalAidDetails: MedicalAidDetails): LiveData<Boolean> {
        val details = MutableLiveData<Boolean>()

        viewModelScope.launch {
            val result = medicalAidDetailsRepository.createMedicalAidDetails(medicalAidDetails)
            details.value = (result as? Resource.Success)?.value ?: false
        }

        return details
    }

    fun updateMedicalAidDetails(clientId: Int, medicalAidDetails: MedicalAidDetails): LiveData<Boolean> {
        val details = MutableLiveData<Boolean>()

        viewModelScope.launch {
            val result = medicalAidDetailsRepository.updateMedicalAidDetails(clientId, medicalAidDetails)
            details.value = (result as? Resource.Success)?.value ?: false
        }

        return details
    }

}
