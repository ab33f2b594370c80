/*
 * Base ViewModel that data binding can observe. Callbacks registered by bindings are kept in a
 * PropertyChangeRegistry, and the notify methods pass a field id to each of them. It also gives
 * every subclass an authTokenRepository taken from Injector at construction.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application
import androidx.databinding.Observable
import androidx.databinding.PropertyChangeRegistry
import androidx.lifecycle.AndroidViewModel
import za.co.jalravia.consumer.utils.Injector
import za.co.jalravia.repo.AuthTokenRepository

open class ObservableViewmodel(application: Application) : AndroidViewModel(application),
    Observable {


    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.add(callback)

    }

    /**
     * Being a var, it can be replaced after construction; the default comes from Injector with the
     * application context.
     */
    var authTokenRepository: AuthTokenRepository = Injector.getAuthenticationRepository(application.applicationContext)

    /**
     * Notifies observers that all properties of this instance have changed.
     */
    fun notifyChange() {
        callbacks.notifyCallbacks(this, 0, null)
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks.remove(callback)
    }

    private val callbacks = PropertyChangeRegistry()


    fun notifyPropertyChanged(fieldId: Int) {
        // Each registered callback receives this instance and fieldId, with no payload.
        callbacks.notifyCallbacks(this, fieldId, null)
    }


}
