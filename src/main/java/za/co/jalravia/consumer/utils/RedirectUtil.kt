package za.co.jalravia.consumer.utils

import android.content.Intent

import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.UpdatePasswordActivity

/**
 * Sends the user from the current activity to the forced password update screen.
 */
object RedirectUtil {
    fun redirectToPasswordReset() {
        // With no current activity, the redirect is skipped without notice.
        val activity = TrackerApplication.getActivity() ?: return
        activity.startActivity(Intent(activity, UpdatePasswordActivity::class.java))
    }
}
