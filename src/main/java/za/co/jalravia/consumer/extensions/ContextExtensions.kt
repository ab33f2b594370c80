package za.co.jalravia.consumer.extensions

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.fragment.app.FragmentActivity

/**
 * Returns `true` if the [androidx.fragment.app.FragmentActivity] is in the proper state for a fragments to be attached.
 */
fun Context?.isAvailable(): Boolean {
    return when {
        this == null -> false
        // A destroyed or finishing activity cannot take fragment transactions. Application and
        // other contexts count as available.
        this is FragmentActivity -> !isDestroyed && !isFinishing
        this is Activity -> !isDestroyed && !isFinishing
        this is Application -> true
        else -> true
    }
}
