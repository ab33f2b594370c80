/*
 * Click listener shared as a single object that ignores every click.
 */
package za.co.jalravia.consumer.ui.fragments.driverprofile

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        // no-op
    }
}
