package za.co.jalravia.consumer.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager

object MyTelephony {
    /**
     * True when the device has telephony hardware with a phone radio, so the dialer can place calls.
     */
    fun phoneAvailable(activity: Activity): Boolean {
        // A device without the telephony feature is false before the service is asked for.
        if (!activity.packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) return false
        // With as?, a missing service gives null and so false, rather than an exception.
        val manager = activity.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return manager != null && manager.phoneType != TelephonyManager.PHONE_TYPE_NONE
    }
}
