/*
 * Turns a map touch into a selected vehicle or responder once the graphics identify future
 * completes. It reads the first identified graphic, finds a vehicle by its registrationNumber
 * attribute or a responder by the attribute keyed with the ResponderVehicle class name, and stores
 * the match on the fragment. The not-selected callback runs when nothing was hit or the graphic
 * has neither key, while the selected callback runs for every hit.
 */
package za.co.jalravia.consumer.ui.fragments.map

import VehicleHelper.findVehicleByRegistrationNumber

import android.view.MotionEvent

import com.esri.arcgisruntime.concurrent.ListenableFuture
import com.esri.arcgisruntime.mapping.view.Graphic
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult

import timber.log.Timber

import za.co.jalravia.consumer.api.models.ResponderVehicle

internal class SelectVehicleFromTouchRunnable(
        private val identifyGraphicsResultFuture: ListenableFuture<IdentifyGraphicsOverlayResult>,
        private val fragment: MapFragment,
        private val motionEvent: MotionEvent,
        private val notSelectedCallback: (MotionEvent) -> Unit,
        private val callback: (MotionEvent) -> Unit
) : Runnable {
    override fun run() {
        try {
            // get() blocks until the identify future completes; a failure here or in the String
            // casts below is logged, and neither callback is called for that touch.
            val graphicsOverlayResult: IdentifyGraphicsOverlayResult =
                    identifyGraphicsResultFuture.get()

            if (graphicsOverlayResult.graphics.isNotEmpty()) {
                val graphic: Graphic = graphicsOverlayResult.graphics[0]

                // The vehicle key is checked first, so a graphic carrying both keys selects a
                // vehicle, never a responder.
                if (graphic.attributes.containsKey("registrationNumber")) {
                    val registration = graphic.attributes["registrationNumber"] as String

                    fragment.selectedVehicle = findVehicleByRegistrationNumber(
                            fragment.mVehicles,
                            registration
                    )
                } else if (graphic.attributes.containsKey(ResponderVehicle::class.java.name)) {
                    val registrationNumber = graphic.attributes[ResponderVehicle::class.java.name] as String

                    fragment.selectedResponder =
                            fragment.mResponders?.findResponderVehicleByRegistration(
                                    registrationNumber
                            )
                } else {
                    // With neither key present the not-selected callback runs, and then the
                    // selected callback below still runs too, because it fires for any hit.
                    notSelectedCallback.invoke(motionEvent)
                }

                callback.invoke(motionEvent)
            } else {
                notSelectedCallback.invoke(motionEvent)
            }
        } catch (e: Exception) {
            Timber.e(e)

            Timber.e("Could not set selected Vehicle from touch")
        }
    }
}
