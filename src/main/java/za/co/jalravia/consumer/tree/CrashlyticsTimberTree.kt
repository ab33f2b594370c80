/*
 * Forwards Timber logs to Firebase Crashlytics, dropping verbose, debug and info calls. Every
 * other priority stores its priority, tag and message as custom keys, and records the throwable as
 * a non-fatal exception when one is given.
 */
package za.co.jalravia.consumer.tree

import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

import timber.log.Timber

class CrashlyticsTimberTree : Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        if (priority == Log.VERBOSE || priority == Log.DEBUG || priority == Log.INFO) {
            return
        }

        val instance = FirebaseCrashlytics.getInstance()
        // The same three keys are overwritten on each forwarded call, so a later report carries
        // the values from the most recent one.
        instance.setCustomKey(CRASHLYTICS_KEY_PRIORITY, priority)
        instance.setCustomKey(CRASHLYTICS_KEY_TAG, tag ?: "No Tag")
        instance.setCustomKey(CRASHLYTICS_KEY_MESSAGE, message)
        throwable?.let {
            instance.recordException(it)
        }
    }

    companion object {
        private const val CRASHLYTICS_KEY_PRIORITY = "priority"
        private const val CRASHLYTICS_KEY_TAG = "tag"
        private const val CRASHLYTICS_KEY_MESSAGE = "message"
    }
}
