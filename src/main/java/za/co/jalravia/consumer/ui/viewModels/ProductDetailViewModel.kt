/*
 * Base ViewModel for product detail screens that looks up a DynamicContent entry by content id
 * through the shared DynamicContentRepository instance.
 */
package za.co.jalravia.consumer.ui.viewModels

import android.app.Application
import za.co.jalravia.consumer.db.repo.DynamicContentRepository
import za.co.jalravia.consumer.db.roomDatabase.DynamicContent

open class ProductDetailViewModel(application: Application) : za.co.jalravia.consumer.ui.viewModels.ObservableViewmodel(application) {
    private val dynamicContentRepository = DynamicContentRepository.getInstance(application.applicationContext)

    /**
     * Returns the repository's result directly on the caller's thread; no coroutine or LiveData is
     * involved.
     */
    fun getDynamicContentByContentId(contentId: String): DynamicContent {
        return dynamicContentRepository.getDynamicContentByContentId(contentId)

    }
}
