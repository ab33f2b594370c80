package za.co.jalravia.consumer.ui.fragments.driverprofile

import androidx.lifecycle.Observer
import za.co.jalravia.consumer.api.models.shareJourneyModels.LinkResponse

/**
 * Receives the share-link result requested by ShareJourneyPeriodConfirmListener. Its only use of
 * the listener is to reach the profile fragment.
 */
class ShareLinkObserver(private val listener: ShareJourneyPeriodConfirmListener) :
    Observer<LinkResponse> {
    override fun onChanged(t: LinkResponse?) {
        // Either way the progress bar shown before the request is hidden. Only a non-null response
        // goes on to let the user choose a platform for sharing its url.
        when (t != null) {
            true -> {
                // we got a response
                listener.profile.choosePlatformToShare((t as LinkResponse).url)
                listener.profile.hideShareJourneyOptionsProgressBar()
            }
            false -> {
                listener.profile.hideShareJourneyOptionsProgressBar()
            }
        }
    }
}
