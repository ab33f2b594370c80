/*
 * Exposes dynamic product content from a shared repository to the UI. One call triggers a
 * background fetch, and stored content is read back through LiveData or a yes/no check.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.launch

import za.co.jalravia.consumer.db.repo.DynamicContentRepository
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent

/**
 * The repository defaults to the app-wide instance obtained from the application context, and
 * callers may pass another.
 */
class DynamicProductViewModel(
    application: Application,
    val dynamicContentRepository: DynamicContentRepository = DynamicContentRepository.getInstance(application.applicationContext)
) : ObservableViewmodel(application) {

    fun fetchAllDynamicContent(){
        // Runs in viewModelScope, so the fetch is cancelled when the view model is cleared. This
        // method returns before the fetch completes.
        viewModelScope.launch {
            dynamicContentRepository.fetchAllDynamicContent() }
        }

    fun getDynamicProductInfo(): LiveData<List<DynamicContent>>{
        return dynamicContentRepository.getDynamicProductInfo()
    }

    /**
     * This is a plain, non-suspending call, so it answers from whatever the repository holds at
     * call time.
     */
    fun hasDynamicProductInfo(): Boolean{
        return dynamicContentRepository.hasDynamicProductInfo()
    }

}
