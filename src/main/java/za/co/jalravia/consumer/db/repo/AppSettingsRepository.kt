package za.co.jalravia.consumer.db.repo

import android.content.Context
import androidx.lifecycle.LiveData
import retrofit2.HttpException
import za.co.jalravia.consumer.api.helpers.ConnectAPIHelper
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.api.httphelper.safeApiCall
import za.co.jalravia.consumer.api.v1.contractManagement.my.identity.IdentityAPI
import za.co.jalravia.consumer.db.RoomDB
import za.co.jalravia.consumer.model.AppSettings
import za.co.jalravia.consumer.utils.Injector
import za.co.jalravia.consumer.utils.SingletonHolder
import za.co.jalravia.repo.AuthTokenRepository

/**
 * Used to manage all the app settings
 */
class AppSettingsRepository(context: Context){

    //Repo to manage authentication
    private val authRepo: AuthTokenRepository = Injector.getAuthenticationRepository(context)

    // reference to the application database
    private val mDatabase = RoomDB.getDatabase(context)

    //Apis logic for identity
    private lateinit var apiService: IdentityAPI
    // reference to the app settings dao
    private val appSettingsDao = mDatabase.appSettingsDao()

    // all app settings stored locally
    val getAllAppSettings = appSettingsDao.getAllAppSettings()

    // helper to create the api services
    private val connectAPIHelper = ConnectAPIHelper.getInstance(context)


    /**
     * Getting the follow refresh interval from the settings
     *
     * This will only return the value
     */
    suspend fun getFollowRefreshInterval(): Double? {
        // Null is returned when no value is stored locally.
        return appSettingsDao.getFollowRefreshInterval()
    }

    /**
     * Check if the traffic layer is displayed on the map
     */
    val showTrafficLayerState: Boolean
        get() = appSettingsDao.getShowTrafficLayerState()

    /**
     * Getting if the map must show the gps system status
     */
    val showGps: LiveData<Boolean>
        get() = appSettingsDao.getShowGps()

    /**
     * Getting the user's email from the settings
     */
    suspend fun getUserEmail(): String? {
        return appSettingsDao.getUserEmail()
    }

    /**
     * @param value Enables or disables the map window traffic layer
     *
     * This update will only happen locally
     */
    suspend fun updateMapWindowTrafficLayerState(value: Boolean){
        // Only the local database is changed; call sendSettingsToServer to sync.
        appSettingsDao.setMapWindowTrafficLayerState(value)
    }

    /**
     * @param context used to look up the user id
     * @param appSettings which is to be posted to the api
     *
     * This will send the app settings to the separated apis for
     * updating identity and user settings
     */
     suspend fun sendSettingsToServer(context: Context, appSettings: AppSettings): Resource<Boolean> {
        return safeApiCall {
            // Without a stored user id nothing is sent and the result is false rather than an
            // error.
            val userId = authRepo.getUserId(context) ?: return@safeApiCall false
            // The service is created again on each call and stored in the shared field, which is
            // also written by the fetch.
            apiService = connectAPIHelper.createConnectService(IdentityAPI::class.java)
            //mapping the app settings to the api identity object
            val identityUpdateResponse = apiService.updateIdentity(
                userId,
                appSettings.mapUserIdentity()
            )
            // The local settings are saved once the identity call has returned, whether or not it
            // succeeded, and before the settings call is made.
            appSettingsDao.insertItem(appSettings)//update the local settings
             //mapping the app settings to the api settings object
            val settingsUpdateResponse = apiService.updateUserSettings(
                userId,
                appSettings.mapToUserSettings()
            )
            // Both calls must succeed to return true; a failed settings update is reported before
            // a failed identity update.
            return@safeApiCall if (settingsUpdateResponse.isSuccessful && identityUpdateResponse.isSuccessful) true
            else if(!settingsUpdateResponse.isSuccessful) throw HttpException(settingsUpdateResponse)
            else throw HttpException(identityUpdateResponse)
        }
    }

    /**
     * This function is used to fetch the settings from the server
     * After fetching the settings, it will update the local settings
     */
    suspend fun fetchSettingsFromServer() {
        safeApiCall {
            apiService = connectAPIHelper.createConnectService(IdentityAPI::class.java)
            // Only the userSettings fields are requested; a null response leaves the local
            // settings unchanged.
            apiService.getIdentity(
                fields = "userSettings"
            )?.let {
                // The server values replace the locally stored settings.
                return@safeApiCall appSettingsDao.insertItem(AppSettings.mapFromServerResponse(it))
            }

        }
    }

    /**
     * Companion object to create the repository
     */
    companion object : SingletonHolder<AppSettingsRepository, Context>(::AppSettingsRepository)

}
