package za.co.jalravia.consumer.ui.viewModels

import android.app.Application
import android.content.Context
import java.util.UUID

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

import za.co.jalravia.consumer.MyStore
import za.co.jalravia.consumer.api.enums.ApiFilterTypes
import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.db.repo.DynamicContentRepository
import za.co.jalravia.consumer.stringdefs.ConstantsAppSettings
import za.co.jalravia.consumer.utils.Injector
import za.co.jalravia.model.AuthToken

class SplashViewModel(application: Application) : AndroidViewModel(application) {
    private val dynamicContentRepository = DynamicContentRepository.getInstance(application.applicationContext)
    private val apiResponseState = MutableLiveData<Boolean?>()

    /** Emits once the start-up content calls are over: true when the content arrived. */
    fun getApiResponseState(): LiveData<Boolean?> = apiResponseState

    /** Loads the app's content and the emergency numbers for users not yet signed in. */
    fun getDynamicContent() {
        viewModelScope.launch {
            // Always emits, or the splash would wait forever.
            apiResponseState.value = try {
                val content = dynamicContentRepository.getDynamicContent()
                // The emergency numbers result is ignored. Only a throw from this call changes the
                // outcome.
                dynamicContentRepository.fetchEmergencyNumbers(
                    ConstantsAppSettings.APPLICATION_GUID, ApiFilterTypes.NOT_REGISTERED.property
                )
                // Only the content result decides the value.
                content is Resource.Success
            } catch (e: Exception) {
                Timber.e(e)
                false
            }
        }
    }

    /** Gives this installation its device id once; it names the device in push and car guard calls. */
    fun retrieveDeviceUUID(context: Context) {
        // Only an empty stored id is replaced, so repeated calls keep the first id.
        if (MyStore.getDeviceUUID(context).isEmpty()) MyStore.setDeviceUUID(context, UUID.randomUUID().toString())
    }

    /** The token refreshed with the refresh token of [token]; null when it could not be had. */
    fun getNewAuthTokenUsingCurrentToken(token: AuthToken, context: Context): LiveData<AuthToken?> =
        liveData(Dispatchers.IO) {
            emit(try {
                // Any exception emits null, so the observer always gets a value.
                Injector.getAuthenticationRepository(context).refreshToken(context.applicationContext, token)
            } catch (e: Exception) {
                Timber.e(e)
                null
            })
        }
}
