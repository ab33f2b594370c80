/*
 * Gives the UI read-only access to stored emergency numbers by delegating to the same shared
 * content repository used for dynamic product data.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application

import androidx.lifecycle.LiveData

import za.co.jalravia.consumer.db.repo.DynamicContentRepository
import za.co.jalravia.consumer.db.roomDatabase.EmergencyNumbers

class EmergencyNumbersViewModel(
    application: Application,
    val dynamicContentRepository: DynamicContentRepository = DynamicContentRepository.getInstance(application.applicationContext)
) : ObservableViewmodel(application) {

    /**
     * No fetch is started here.
     */
    fun getEmergencyNumbers(): LiveData<EmergencyNumbers>{
        return dynamicContentRepository.getEmergencyNumbers()
    }

}
