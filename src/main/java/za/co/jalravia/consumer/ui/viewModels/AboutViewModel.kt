/*
 * Exposes the about-screen content to the UI through a shared DynamicContentRepository:
 * fetchAllDynamicContent starts a load, getDynamicAboutInfo hands back an observable value and
 * hasDynamicAboutInfo answers synchronously.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import za.co.jalravia.consumer.db.repo.DynamicContentRepository
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent

class AboutViewModel(application: Application) : ObservableViewmodel(application) {
    var dynamicContentRepository: DynamicContentRepository = DynamicContentRepository
        .getInstance(application.applicationContext)

    /**
     * Returns at once; the fetch runs in viewModelScope and is cancelled if the view model is
     * cleared first.
     */
    fun fetchAllDynamicContent() {
        viewModelScope.launch {
            dynamicContentRepository.fetchAllDynamicContent()
        }
    }

    fun getDynamicAboutInfo(): LiveData<DynamicContent> {
        return dynamicContentRepository.getDynamicAboutInfo()
    }

    /**
     * Runs on the caller's thread without waiting for any fetch in progress.
     */
    fun hasDynamicAboutInfo(): Boolean {
        return dynamicContentRepository.hasDynamicAboutInfo()
    }
}
