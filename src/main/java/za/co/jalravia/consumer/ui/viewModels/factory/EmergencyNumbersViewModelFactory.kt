/*
 * Builds an EmergencyNumbersViewModel for ViewModelProvider, handing it the same application and
 * dynamic content repository this factory receives.
 */
package za.co.jalravia.consumer.ui.viewModels.factory

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import za.co.jalravia.consumer.db.repo.DynamicContentRepository
import za.co.jalravia.consumer.ui.viewModels.EmergencyNumbersViewModel

class EmergencyNumbersViewModelFactory(private val application: Application, private val dynamicContentRepository: DynamicContentRepository): ViewModelProvider.Factory {
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // ViewModelProvider calls this only when its store has no instance for the key, so both
        // dependencies go to that one view model.
        return EmergencyNumbersViewModel(application, dynamicContentRepository) as T
    }
}
