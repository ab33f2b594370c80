/*
 * Backs a data-bound settings form. Each time the stored AppSettings are emitted, settings keeps a
 * copy of them in storedSettings, and the form then edits the emitted object itself.
 * settingsHaveChanged compares the edited object with that copy. updateSettings moves updateResult
 * from LOADING to SUCCESS, TOKEN_ERROR or ERROR, and on success makes the sent settings the new
 * baseline.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application
import android.content.Context
import android.view.View
import android.widget.CompoundButton

import androidx.databinding.Bindable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import retrofit2.HttpException

import za.co.jalravia.consumer.api.httphelper.Resource
import za.co.jalravia.consumer.db.repo.AppSettingsRepository
import za.co.jalravia.consumer.model.AppSettings
import za.co.jalravia.model.exception.CredentialsInvalidException

class SettingsViewModel(application: Application) : ObservableViewmodel(application) {

    enum class UPDATE_STATES {
        LOADING, SUCCESS, ERROR, TOKEN_ERROR;

        /**
         * The message sits on the single shared ERROR constant, so a text set by one failure stays
         * until the next ERROR overwrites it.
         */
        var message: String = ""
    }

    private val appSettingsRepository = AppSettingsRepository.getInstance(application.applicationContext)

    /** The settings as last stored, to tell whether the edited ones differ. */
    private var storedSettings: AppSettings? = null

    /** The stored settings; the form edits this object in place. */
    @get:Bindable
    val settings: LiveData<AppSettings> = Transformations.map(appSettingsRepository.getAllAppSettings) {
        // A copy rather than the same reference; otherwise edits made in place would change the
        // baseline too, and no change could ever be detected.
        storedSettings = it?.copy()
        it
    }

    private val _updateResult = MutableLiveData<UPDATE_STATES?>()
    val updateResult: LiveData<UPDATE_STATES?>
        get() = _updateResult

    private val _haveSettingsChanged = MutableLiveData<Boolean?>()
    val haveSettingsChanged: LiveData<Boolean?>
        get() = _haveSettingsChanged

    fun settingsHaveChanged() {
        _haveSettingsChanged.value = settings.value != storedSettings
    }

    fun onShowGpsClick(view: View) {
        // With no settings loaded, the click changes nothing but still recomputes the changed
        // flag.
        settings.value?.showGpsCoordinates = (view as CompoundButton).isChecked
        settingsHaveChanged()
    }

    /** Sends the settings to the server (and stores them); an expired sign-in gives TOKEN_ERROR. */
    fun updateSettings(appSettings: AppSettings, context: Context) {
        _updateResult.value = UPDATE_STATES.LOADING
        viewModelScope.launch {
            val result = appSettingsRepository.sendSettingsToServer(context, appSettings)
            val e = (result as? Resource.Failure)?.exception
            _updateResult.value = if (result is Resource.Success && result.value == true) {
                // Copied, so later edits to appSettings do not move the baseline.
                storedSettings = appSettings.copy()
                _haveSettingsChanged.value = false
                UPDATE_STATES.SUCCESS
            } else if (e == null || e is CredentialsInvalidException || (e is HttpException && e.code() == 401))
                UPDATE_STATES.TOKEN_ERROR
            else UPDATE_STATES.ERROR.apply { message = e.message ?: "" }
        }
    }
}
