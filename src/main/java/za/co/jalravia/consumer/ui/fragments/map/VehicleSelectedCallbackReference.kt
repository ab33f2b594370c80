/*
 * Function reference that lets a MapFragment's vehicleSelectedCallback be passed as a
 * (MotionEvent) -> Unit. The fragment is the bound receiver with arity 1, and invoke casts it back
 * to forward the event.
 */
package za.co.jalravia.consumer.ui.fragments.map

import android.view.MotionEvent

import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

@Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
internal class VehicleSelectedCallbackReference(fragment: MapFragment) : FunctionReference(1, fragment),
        (MotionEvent) -> Unit {
    override val name: String
        get() {
            return "vehicleSelectedCallback"
        }

    override fun getOwner(): KDeclarationContainer {
        return (MapFragment::class)
    }

    override fun getSignature(): String {
        // This JVM descriptor must match the target: one MotionEvent argument and a void return.
        return "vehicleSelectedCallback(Landroid/view/MotionEvent;)V"
    }

    override fun invoke(p1: MotionEvent) {
        (receiver as MapFragment).vehicleSelectedCallback(p1)
    }
}
