/*
 * Runnable that turns the held view back on when it runs.
 */
package za.co.jalravia.consumer.ui.fragments.driverprofile

import android.view.View

class EnableViewRunnable(private val v: View) : Runnable {
    override fun run() {
        v.isEnabled = true
    }
}
