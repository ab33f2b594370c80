/*
 * Merges several LiveData sources into one MediatorLiveData whose value is computed by a
 * caller-supplied lambda. In each function, the source observers set per-source flags held in a
 * shared closure and call one merge lambda. That lambda runs onChange only once every required
 * source has emitted since the last result, and then clears the flags.
 */
package za.co.jalravia.consumer.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

inline fun <T, A, B> LiveData<A>.combineAndCompute(
    other: LiveData<B>,
    crossinline onChange: (A, B) -> T
): MediatorLiveData<T> {
    // These flags are set only by the observers below and are cleared after each computed result.
    var source1emitted = false
    var source2emitted = false

    val data = MediatorLiveData<T>()
    // The merge reads each source's current value rather than the emitted one.
    val mergeF = {
        val value = this.value
        val value2 = other.value

        if (source1emitted && source2emitted) {
            data.value = onChange.invoke(value!!, value2!!)
            // Clearing the flags makes the next result wait for fresh emissions from both sources.
            // For example, A emitting 1 and then B emitting 2 gives onChange(1, 2), but a later A
            // emission of 3 produces nothing until B emits again.
            source1emitted = false
            source2emitted = false
        }
    }

    // Null emissions are ignored, so a flag is set only after a non-null value arrives.
    data.addSource(this) { t ->
        t?.let {
            source1emitted = true
            mergeF.invoke()
        }
    }
    data.addSource(other) { t ->
        t?.let {
            source2emitted = true
            mergeF.invoke()
        }
    }
    return data
}

inline fun <T, A, B, C> LiveData<A>.combineAndComputeThree(
    other: LiveData<B>,
    other2: LiveData<C>,
    crossinline onChange: (A, B, C?) -> T
): MediatorLiveData<T> {
    var source1emitted = false
    var source2emitted = false
    var source3emitted = false

    val data = MediatorLiveData<T>()
    // The third source is optional: only the first two must have emitted, and its value may be null.
    val mergeF = {
        val value = this.value
        val value2 = other.value
        val value3 = other2.value

        if (source1emitted && source2emitted) {
            data.value = onChange.invoke(value!!, value2!!, value3)
            source1emitted = false
            source2emitted = false
            source3emitted = false
        }
    }

    data.addSource(this) { t ->
        t?.let {
            source1emitted = true
            mergeF.invoke()
        }
    }
    data.addSource(other) { t ->
        t?.let {
            source2emitted = true
            mergeF.invoke()
        }
    }
    // Unlike the first two sources, this observer also reacts to null. Its emission triggers a
    // result only when the first two flags are already set.
    data.addSource(other2) {
        source3emitted = true
        mergeF.invoke()
    }
    return data
}

inline fun <T, A, B, C, D> LiveData<A>.combineAndComputeFour(
    other: LiveData<B>,
    other2: LiveData<C>,
    other3: LiveData<D>,
    crossinline onChange: (A, B, C, D) -> T
): MediatorLiveData<T> {
    var source1emitted = false
    var source2emitted = false
    var source3emitted = false
    var source4emitted = false

    val data = MediatorLiveData<T>()
    val mergeF = {
        val value = this.value
        val value2 = other.value
        val value3 = other2.value
        val value4 = other3.value

        if (source1emitted && source2emitted && source3emitted && source4emitted) {
            // This runs only after each of the four sources has emitted a non-null value since the
            // previous result.
            data.value = onChange.invoke(value!!, value2!!, value3!!, value4!!)
            source1emitted = false
            source2emitted = false
            source3emitted = false
            source4emitted = false
        }
    }

    data.addSource(this) { t ->
        t?.let {
            source1emitted = true
            mergeF.invoke()
        }
    }
    data.addSource(other) { t ->
        t?.let {
            source2emitted = true
            mergeF.invoke()
        }
    }
    data.addSource(other2) { t ->
        t?.let {
            source3emitted = true
            mergeF.invoke()
        }
    }
    data.addSource(other3) { t ->
        t?.let {
            source4emitted = true
            mergeF.invoke()
        }
    }
    return data
}
