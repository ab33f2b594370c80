/*
 * Drives a lifecycle by hand rather than from a screen: it enters STARTED as soon as it is built,
 * and stopListening and startListening move it out of and back into STARTED, so LiveData observers
 * bound to it pause and resume with those calls.
 */
package za.co.jalravia.consumer.ui.lifecycleOwners

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class HomeLifecycleOwner: LifecycleOwner {

    /**
     * Declared before the init block so the registry already exists when init sends it ON_START.
     */
    private val mLifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

    init {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

    fun stopListening() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    fun startListening() {
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }
}
