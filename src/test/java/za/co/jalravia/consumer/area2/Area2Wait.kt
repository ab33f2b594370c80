package za.co.jalravia.consumer.area2

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import org.robolectric.Shadows.shadowOf

/** Idles the main looper in short steps, up to about 10 s, until [done] holds. */
fun waitUntil(done: () -> Boolean): Boolean {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}

/** The first value of this LiveData that satisfies [ok]. */
fun <T> LiveData<T>.await(ok: (T) -> Boolean = { true }): T {
    var last: T? = null
    val o = Observer<T> { last = it }
    observeForever(o)
    try {
        check(waitUntil { last?.let(ok) == true }) { "no value came: $last" }
        return last!!
    } finally {
        removeObserver(o)
    }
}
