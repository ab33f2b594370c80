/*
 * Exposes the contact-screen content to the UI through a DynamicContentRepository; the repository
 * is a constructor parameter that defaults to the shared instance, so a caller may supply another
 * one.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import za.co.jalravia.consumer.db.repo.DynamicContentRepository
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent

class ContactTrackerViewModel(application: Application, val dynamicContentRepository: DynamicContentRepository = DynamicContentRepository.getInstance(application.applicationContext)) : ObservableViewmodel(application) {

    /**
     * Returns at once; the fetch runs in viewModelScope and stops if the view model is cleared.
     */
    fun fetchAllDynamicContent() {
        viewModelScope.launch {
            dynamicContentRepository.fetchAllDynamicContent()
        }
    }

    fun getDynamicContactInfo(): LiveData<DynamicContent> {
        return dynamicContentRepository.getDynamicContactInfo()
    }

    /**
     * Checks synchronously, without waiting for a fetch started by fetchAllDynamicContent.
     */
    fun hasDynamicContactInfo(): Boolean {
        return dynamicContentRepository.hasDynamicContactInfo()
    }
}
