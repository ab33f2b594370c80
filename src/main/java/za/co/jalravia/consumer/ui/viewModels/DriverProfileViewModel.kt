/*
 * Backs the driver profile screen for one selected vehicle. Setting selectedVehicle drives several
 * switchMap views that read vehicle, status, emergency contact, share link and incident data from
 * repositories, keyed by the vehicle's id converted to Int. Refresh methods run repository fetches
 * in coroutines on viewModelScope and toggle four isLoading flags, which checkDataUpdateStatus
 * merges into one busy signal. Most one-shot actions create a fresh LiveData per call, launch the
 * repository request and set a single result on it. Any non-Success Resource, or a value of the
 * wrong type, becomes false or null.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.models.CustomerVehicleIncident
import za.co.jalravia.consumer.api.models.MedicalAidDetails
import za.co.jalravia.consumer.api.models.VehicleEmergencyContact
import za.co.jalravia.consumer.api.models.shareJourneyModels.LinkRequest
import za.co.jalravia.consumer.api.models.shareJourneyModels.LinkResponse
import za.co.jalravia.consumer.db.repo.AppSettingsRepository
import za.co.jalravia.consumer.db.repo.EmergencyContactRepository
import za.co.jalravia.consumer.db.repo.MedicalAidDetailsRepository
import za.co.jalravia.consumer.db.repo.VehicleAvatarRepository
import za.co.jalravia.consumer.db.repo.VehicleIncidentRepository
import za.co.jalravia.consumer.db.repo.VehicleLinksRepository
import za.co.jalravia.consumer.db.repo.VehicleRepository
import za.co.jalravia.consumer.db.repo.VehicleStatusRepository
import za.co.jalravia.consumer.db.roomDatabase.ShareLinkData
import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.extensions.combineAndCompute
import za.co.jalravia.consumer.extensions.combineAndComputeFour
import za.co.jalravia.consumer.services.responses.share_my_trip.ShareLinkInfo
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfileModel
import za.co.jalravia.consumer.utils.StringUtil

class DriverProfileViewModel(application: Application) : ObservableViewmodel(application) {

    private val mEmergencyContactRepository = EmergencyContactRepository.getInstance(application)
    private val mVehicleRepository = VehicleRepository.getInstance(application)
    private val mVehicleStatusRepository = VehicleStatusRepository.getInstance(application)
    private val mVehicleLinksRepository = VehicleLinksRepository.getInstance(application)
    private val mVehicleIncidentRepository = VehicleIncidentRepository.getInstance(application)
    internal val mVehicleAvatarRepository = VehicleAvatarRepository.getInstance(application)
    private val medicalAidDetailsRepository =
        MedicalAidDetailsRepository.getInstance(application.applicationContext)
    /**
     * Source for every switchMap below; until a vehicle is posted here, none of the derived
     * LiveData emit, and the methods that read its value return early or return "".
     */
    @Bindable
    val selectedVehicle = MutableLiveData<Vehicle>()
    private val mAppSettingsRepository = AppSettingsRepository(application)

    /**
     * Whenever selectedVehicle changes, switchMap drops the previous vehicle's sources and pairs
     * the new vehicle's record with its status into one DriverProfileModel through
     * combineAndCompute.
     */
    val vehicleData: LiveData<DriverProfileModel> = Transformations.switchMap(selectedVehicle) { selectedVehicle ->
        mVehicleRepository.getVehicle(selectedVehicle.id.toInt()).combineAndCompute(
            mVehicleStatusRepository.getVehicleStatus(selectedVehicle.id.toInt())
        ) { vehicle, vehicleStatus ->
            DriverProfileModel(vehicle, vehicleStatus)
        }
    }

    /**
     * Runs the refreshes in order inside one coroutine. The vehicle and status fetches are suspend
     * calls and are awaited. fetchVehicleIncidents and fetchMedicalAidDetails each launch their
     * own coroutine, so infoUpdated can be posted before those two finish.
     */
    fun updateInfo(vehicle: Vehicle, context: Context) {
        isLoadingVehicleInfo.postValue(true)
        viewModelScope.launch {
            val vehicleDataUpdated = fetchVehicleData()
            val vehicleStatusUpdated = fetchVehicleStatusData()
            fetchVehicleEmergencyContactData()
            fetchVehicleIncidents()
            fetchMedicalAidDetails()
            // Emits the vehicle passed in, paired with true only if both the vehicle list and the
            // status fetch reported success; for example, true and false gives [vehicle, false].
            infoUpdated.postValue(arrayOf(vehicle, vehicleDataUpdated && vehicleStatusUpdated))
        }
    }

    /**
     * Reads the repositories' current LiveData values synchronously and posts a rebuilt Vehicle
     * only when both the vehicle and its status are present; otherwise selectedVehicle keeps its
     * old value.
     */
    fun updateSelectedVehicleFromDB(vehicleId: Int) {
        val mVehicle = mVehicleRepository.getVehicle(vehicleId).value
        val mVehicleStatus = mVehicleStatusRepository.getVehicleStatus(vehicleId).value

        if (null != mVehicle && null != mVehicleStatus) {
            selectedVehicle.postValue(Vehicle(mVehicle, mVehicleStatus))
        }
    }

    /**
     * Holds a two-element array from updateInfo: index 0 is the Vehicle, index 1 is the combined
     * success Boolean.
     */
    var infoUpdated = MutableLiveData<Array<Any?>>()

    /**
     * A flag counts as busy only when it is exactly true, so a flag that has never been set counts
     * as idle. Example: status true with the rest null gives true.
     */
    fun checkDataUpdateStatus(): LiveData<Boolean> {
        return isLoadingVehicleStatus.combineAndComputeFour(
            isLoadingVehicleIncidents,
            isLoadingEmergencyContacts,
            isLoadingVehicleInfo
        ) { loadingStatus, loadingIncidents, loadingContacts, loadingInfo ->
            loadingStatus == true || loadingIncidents == true || loadingContacts == true || loadingInfo == true
        }
    }

    /**
     * Follows the selected vehicle like vehicleData does, re-subscribing to that vehicle's
     * emergency contact on each change.
     */
    val emergencyContactData: LiveData<VehicleEmergencyContact> = Transformations.switchMap(selectedVehicle) { selectedVehicle ->
        mEmergencyContactRepository.getEmergencyContactForVehicle(selectedVehicle.id.toInt())
    }

    val shareLinkData: LiveData<ShareLinkData> = Transformations.switchMap(selectedVehicle) { selectedVehicle ->
        mVehicleLinksRepository.getShareLinkData(selectedVehicle.id.toInt())
    }

    val vehicleIncidentData: LiveData<CustomerVehicleIncident> = Transformations.switchMap(selectedVehicle) { selectedVehicle ->
        mVehicleIncidentRepository.getIncidentForVehicle(selectedVehicle.id.toInt())
    }

    val vehicleIncidentVisible = MutableLiveData<Boolean>()

    /**
     * Typed as Any because it receives both what the disk lookup returns and a Bitmap from the
     * network.
     */
    val profileImagePath = MutableLiveData<Any>()


    /**
     * Each isLoading flag is set to true before its fetch and back to false after it, and all four
     * feed checkDataUpdateStatus.
     */
    var isLoadingEmergencyContacts = MutableLiveData<Boolean>()
    var emergencyContactsError = MutableLiveData<String>()

    var isLoadingVehicleInfo = MutableLiveData<Boolean>()
    var isLoadingVehicleStatus = MutableLiveData<Boolean>()
    var isLoadingVehicleIncidents = MutableLiveData<Boolean>()

    /**-----------------------
     * Coroutine methods
     *----------------------*/


    fun getAvatarFromExternalStorage(vehicleId: Long) {
        // Any exception from the disk read is logged and swallowed, leaving profileImagePath
        // unchanged.
        viewModelScope.launch {
            try {
                val image = mVehicleAvatarRepository.getAvatarFromExternalStorage(vehicleId)
                profileImagePath.postValue(image)
            } catch (e: Exception) {
                Timber.i("Couldn't load image from disk")
            }
        }
    }

    fun updateAvatarFromNetwork(vehicleId: Long) {
        viewModelScope.launch {
            // Only a Success whose value is a Bitmap replaces the image; failures and other value
            // types are ignored. The value is set directly because the coroutine resumes on the
            // main dispatcher.
            val image = mVehicleAvatarRepository.fetchVehicleAvatar(vehicleId)
            when (image) {
                is Resource.Success -> {
                    val actualImage = image.value
                    if (actualImage is Bitmap) profileImagePath.value = actualImage
                }
                else -> {
                }
            }
        }
    }

    /**
     * Fire-and-forget refresh of incidents. Every branch ends by clearing
     * isLoadingVehicleIncidents, so the busy signal never stays stuck on this flag.
     */
    internal fun fetchVehicleIncidents() {
        viewModelScope.launch {
            isLoadingVehicleIncidents.postValue(true)
            val updateRes = mVehicleIncidentRepository.onFetchVehicleIncidents()
            when (updateRes) {
                is Resource.Success -> {
                    val res = updateRes.value as? Boolean ?: false
                    if (res == res) isLoadingVehicleIncidents.postValue(false)
                    else isLoadingVehicleIncidents.postValue(false)
                }
                else -> {
                    isLoadingVehicleIncidents.postValue(false)
                }
            }
        }
    }

    /**
     * Returns true only for a Success carrying Boolean true. Success("x") and any error both give
     * false. The loading flag is cleared on every path that returns.
     */
    suspend fun fetchVehicleData(): Boolean {
        isLoadingVehicleInfo.postValue(true)
        val updateRes = mVehicleRepository.fetchAllVehicles()
        val res = when (updateRes) {
            is Resource.Success -> {
                updateRes.value as? Boolean ?: false
            }
            else -> {
                false
            }
        }
        isLoadingVehicleInfo.postValue(false)
        return res
    }

    /**
     * Same pattern as fetchVehicleData, applied to vehicle statuses and their own loading flag.
     */
    suspend fun fetchVehicleStatusData(): Boolean {
        isLoadingVehicleStatus.postValue(true)
        val updateRes = mVehicleStatusRepository.fetchAllVehicleStatuses()
        val res = when (updateRes) {
            is Resource.Success -> {
                updateRes.value as? Boolean ?: false
            }
            else -> {
                false
            }
        }
        isLoadingVehicleStatus.postValue(false)
        return res
    }

    /**
     * A Success whose value is not a Boolean gives null here. Any result other than true,
     * including null, posts the error message.
     */
    suspend fun fetchVehicleEmergencyContactData() {

        isLoadingEmergencyContacts.postValue(true)
        val updateRes = mEmergencyContactRepository.fetchEmergencyContacts()
        val res = when (updateRes) {
            is Resource.Success -> {
                updateRes.value as? Boolean
            }
            else -> {
                false
            }
        }
        isLoadingEmergencyContacts.postValue(false)
        if (res == true) {
            emergencyContactsError.postValue("")
        } else if (res != true) {
            emergencyContactsError.postValue("Could not fetch emergency contacts. Please contact Vantage Assist if issue persists")
        }
    }

    /**
     * Posts only when a MedicalAidDetails instance comes back, so on failure medicalAidDetails
     * keeps its previous value.
     */
    internal fun fetchMedicalAidDetails() {
        viewModelScope.launch {
            val medicalDetails = medicalAidDetailsRepository.getMedicalAidDetails()
            val details = when (medicalDetails) {
                is Resource.Success -> {
                    medicalDetails.value as? MedicalAidDetails
                }
                else -> {
                    null
                }
            }
            if (details != null) medicalAidDetails.postValue(details)
        }
    }

    val medicalAidDetails = MutableLiveData<MedicalAidDetails>()

    /**
     * Prefers the alias and falls back to the registration number when the alias is empty.
     */
    private fun getAliasOrRegistration(): String {
        val temp = selectedVehicle.value ?: return ""
        val alias = if (temp.alias.isEmpty()) temp.registrationNumber else temp.alias
        return alias
    }

    /**
     * The returned LiveData never emits if no vehicle is selected or the vehicle has neither alias
     * nor registration. Otherwise it receives the LinkResponse, or null on failure or when the
     * value has another type.
     */
    fun shareJourney(expiresIn: Int): LiveData<LinkResponse> {
        val shareJourneyLiveData = MutableLiveData<LinkResponse>()
        viewModelScope.launch {
            val vehicle = selectedVehicle.value ?: return@launch
            if (getAliasOrRegistration().isEmpty()) return@launch
            val response = mVehicleLinksRepository.shareJourney(
                LinkRequest(
                    vehicleId = vehicle.id.toInt(),
                    alias = getAliasOrRegistration(),
                    expires_in = expiresIn
                )
            )
            val r = when (response) {
                is Resource.Success -> {
                    response.value as? LinkResponse
                }
                else -> {
                    null
                }
            }
            shareJourneyLiveData.value = r
        }
        return shareJourneyLiveData
    }

    /**
     * Converts the id to a String for this call, unlike the Int ids used elsewhere. The result is
     * not read, so any update reaches observers only through the repository's LiveData, such as
     * shareLinkData.
     */
    fun refreshShareJourneyLinks() {
        viewModelScope.launch {
            val vehicle = selectedVehicle.value ?: return@launch
            mVehicleLinksRepository.fetchVehicleLinksNew(vehicle.id.toString())
        }
    }

    /**
     * Emits nothing when no vehicle is selected; otherwise emits true only for a Success carrying
     * Boolean true.
     */
    fun stopSharing(): LiveData<Boolean> {

        val mutableLiveData = MutableLiveData<Boolean>()
        viewModelScope.launch {
            val vehicle = selectedVehicle.value ?: return@launch
            val res = mVehicleLinksRepository.stopSharing(vehicleId = vehicle.id.toInt())
            val r = when (res) {
                is Resource.Success -> {
                    res.value as? Boolean ?: false
                }
                else -> {
                    false
                }
            }
            mutableLiveData.value = r
        }
        return mutableLiveData
    }

    /**
     * A null image skips the request entirely, so the returned LiveData never emits.
     */
    fun updateUserProfileImage(imageByteArray: ByteArray?, vehicleId: Long): LiveData<Boolean> {
        val mutableLiveData = MutableLiveData<Boolean>()
        if (imageByteArray != null) {
            viewModelScope.launch {
                val updateRes = mVehicleAvatarRepository.createOrUpdateAvatar(imageByteArray, vehicleId)
                val res = when (updateRes) {
                    is Resource.Success -> {
                        updateRes.value as? Boolean ?: false
                    }
                    else -> {
                        false
                    }
                }
                mutableLiveData.value = res
            }
        }
        return mutableLiveData
    }


    /**
     * Launches the alias update without reporting a result to the caller.
     */
    fun updateVehicleAlias(newAlias: String, vehicleId: Int) {
        viewModelScope.launch {
            mVehicleRepository.updateVehicleAlias(newAlias, vehicleId)
        }
    }

    fun updateVehicleStatusOdometerReading(
        odometer: Double,
        vehicleId: Int
    ) {
        // Launches the odometer update without reporting a result to the caller.
        viewModelScope.launch {
            mVehicleStatusRepository.updateVehicleStatusOdomoter(odometer, vehicleId)
        }
    }

    /**
     * Function remove followers
     * Removes users from receiving any links
     * */
    fun removeFollowers(
        users: List<ShareLinkInfo.User>,
        ticket: String
    ): LiveData<List<ShareLinkInfo.User>> {

        val mutableLiveData = MutableLiveData<List<ShareLinkInfo.User>>()
        viewModelScope.launch {
            val res = mVehicleLinksRepository.dismissUsers(users, ticket)

            val finalRes = when (res) {
                is Resource.Success -> {
                    // Because of type erasure, this cast checks only that the value is a List, not
                    // the type of its elements. Any other value type, or an error, sets null.
                    res.value as? List<ShareLinkInfo.User>
                }
                else -> {
                    null
                }
            }
            mutableLiveData.value = finalRes
        }
        return mutableLiveData
    }

    /**-----------------------
     * Emergency contact update methods
     *----------------------*/

    fun fetchVehicleEmergencyContact(): LiveData<Boolean> {

        val mutableLiveData = MutableLiveData<Boolean>()
        viewModelScope.launch {

            val updateRes = mEmergencyContactRepository.fetchEmergencyContacts()
            val res = when (updateRes) {
                is Resource.Success -> {
                    updateRes.value as? Boolean
                }
                else -> {
                    false
                }
            }
            mutableLiveData.value = res ?: false
        }
        return mutableLiveData
    }

    /**
     * Function update emergency contact data
     * @param vehicleId Vehicle id
     * @param contact details to be updated
     * */
    fun updateEmergencyContactData(
        vehicleId: String,
        contact: HashMap<String, Any>
    ): LiveData<Boolean> {

        val mutableLiveData = MutableLiveData<Boolean>()
        viewModelScope.launch {
            val updateRes = mEmergencyContactRepository.updateEmergencyContact(vehicleId, contact)
            val res = when (updateRes) {
                is Resource.Success -> {
                    updateRes.value as? Boolean
                }
                else -> {
                    false
                }
            }
            mutableLiveData.value = res ?: false
        }

        return mutableLiveData
    }

    /**
     * Same result mapping as updateEmergencyContactData, applied to a map of rank values.
     */
    fun updateEmergencyContactRank(
        vehicleId: String,
        rank: HashMap<String, Int>
    ): LiveData<Boolean> {

        val mutableLiveData = MutableLiveData<Boolean>()

        viewModelScope.launch {
            val updateRes = mEmergencyContactRepository.updateEmergencyContactRank(vehicleId, rank)
            val res = when (updateRes) {
                is Resource.Success -> {
                    updateRes.value as? Boolean
                }
                else -> {
                    false
                }
            }
            mutableLiveData.value = res ?: false
        }

        return mutableLiveData
    }

    /**
     * Emits false on an error and on a Success carrying a non-Boolean value, so callers cannot
     * tell these two cases apart.
     */
    fun createEmergencyContact(contact: VehicleEmergencyContact): LiveData<Boolean> {

        val mutableLiveData = MutableLiveData<Boolean>()
        viewModelScope.launch {
            val updateRes = mEmergencyContactRepository.createEmergencyContact(contact)
            val res = when (updateRes) {
                is Resource.Success -> {
                    updateRes.value as? Boolean
                }
                else -> {
                    false
                }
            }
            mutableLiveData.value = res ?: false
        }

        return mutableLiveData
    }

    /**
     * ids maps keys to arrays of contact ids, which the repository receives as given.
     */
    fun deleteEmergencyContact(vehicleId: String, ids: HashMap<String, Array<Int>>): LiveData<Boolean> {

        val mutableLiveData = MutableLiveData<Boolean>()
        viewModelScope.launch {
            val updateRes = mEmergencyContactRepository.deleteEmergencyContact(vehicleId, ids)
            val res = when (updateRes) {
                is Resource.Success -> {
                    updateRes.value as? Boolean
                }
                else -> {
                    false
                }
            }
            mutableLiveData.value = res ?: false
        }

        return mutableLiveData
    }

    /**
     * Returns the repository's LiveData for any vehicle id, without using selectedVehicle.
     */
    fun getEmergencyContactData(vehicleId: Int): LiveData<VehicleEmergencyContact> {
        return mEmergencyContactRepository.getEmergencyContactForVehicle(vehicleId)
    }

    /**
     * false covers both an ignition still on and a failed request, so a false result does not
     * prove the ignition is on.
     */
    fun checkIfVehicleIgnitionIsOff(vehicleId: Long): LiveData<Boolean> {
        val mutableLiveData = MutableLiveData<Boolean>()
        viewModelScope.launch {
            val result = mVehicleStatusRepository.checkIfCarHasIgnitionTurnedOffVehicleStatus(vehicleId)
            val res = when (result) {
                is Resource.Success -> {
                    result.value as? Boolean ?: false
                }
                else -> {
                    false
                }
            }
            mutableLiveData.value = res
        }
        return mutableLiveData
    }

    /**
     * Exposes the GPS display setting straight from the settings repository.
     */
    fun showCoordinates(): LiveData<Boolean> {
        return mAppSettingsRepository.showGps
    }

    /**
     * Returns "" when no vehicle is selected; otherwise the text comes from
     * StringUtil.getFormattedLocationString.
     */
    fun getVehicleLocationText(): String {
        val vehicle = selectedVehicle.value ?: return ""
        return StringUtil.getFormattedLocationString(vehicle)
    }

}
