/*
 * Wraps image bytes as a CoreImage whose dispose calls finalize.
 */
package za.co.jalravia.consumer.ui.fragments.map

import com.esri.arcgisruntime.internal.jni.CoreImage

class TrackerCoreImage(data: ByteArray) : CoreImage(data) {
    fun dispose()
    {
        finalize()
    }
}
