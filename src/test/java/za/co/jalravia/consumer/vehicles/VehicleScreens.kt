package za.co.jalravia.consumer.vehicles

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import za.co.jalravia.consumer.MainActivity
import za.co.jalravia.consumer.R
import za.co.jalravia.consumer.Screens
import za.co.jalravia.consumer.Screens.screen
import za.co.jalravia.consumer.Screens.vehicles
import za.co.jalravia.consumer.StandIn
import za.co.jalravia.consumer.ui.fragments.Home
import za.co.jalravia.consumer.ui.fragments.driverprofile.DriverProfile
import za.co.jalravia.repo.AuthTokenRepository

/** Idles the main looper in short steps, up to about 10 s, until [done] holds. */
fun waitUntil(done: () -> Boolean): Boolean {
    // 500 rounds of about 20 ms each is roughly 10 s. The sleep gives background work time to
    // finish between idles.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        // Checked after idling, so work posted to the main looper has run. A timeout gives false,
        // not an exception.
        if (done()) return true
        Thread.sleep(20)
    }
    return false
}

/** The first value of this LiveData that satisfies [ok]. */
fun <T> LiveData<T>.await(ok: (T) -> Boolean = { true }): T {
    // Only the latest value at each poll is tested, so a value replaced between polls is never
    // seen.
    var last: T? = null
    val o = Observer<T> { last = it }
    // observeForever is used because there is no lifecycle owner here. The finally block removes
    // the observer even when the check fails.
    observeForever(o)
    try {
        // A null value never satisfies the check, so the result is non-null.
        check(waitUntil { last?.let(ok) == true }) { "no value came: $last" }
        return last!!
    } finally {
        removeObserver(o)
    }
}

/** The vehicle's card on Home, scrolled into view. */
fun MainActivity.card(alias: String): View? {
    val list = findViewById<RecyclerView>(R.id.vehiclesView) ?: return null
    // The index is -1 when Home is not on screen or no vehicle has this alias.
    val at = (screen() as? Home)?.let { home -> vehicles(home).indexOfFirst { it.alias == alias } } ?: -1
    if (at < 0) return null
    // Scrolling makes the row bound, so it has a view holder.
    list.scrollToPosition(at)
    // The label must match, because a holder not yet re-bound can still show another vehicle.
    return list.findViewHolderForAdapterPosition(at)?.itemView?.takeIf { it.findViewById<TextView>(R.id.label_name).text.toString() == alias }
}

/** Taps the vehicle's card on Home and waits for its profile. */
fun MainActivity.openProfile(alias: String): DriverProfile {
    Screens.waitUntil { card(alias) != null }
    card(alias)!!.performClick()
    Screens.waitUntil { (screen() as? DriverProfile)?.view != null }
    return screen() as DriverProfile
}

/** MainActivity as the app starts it with thandi.main's token, created and shown, and [resumed] if asked. */
fun signedInMain(resumed: Boolean): MainActivity {
    val context = RuntimeEnvironment.getApplication()
    StandIn.pointAppAt(context)
    // The test manifest carries no versionName; Home shows it.
    shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionName = "1.0"
    val token = AuthTokenRepository().login(context, "thandi.main", "Main#2026")
    val intent = Intent(context, MainActivity::class.java).putExtra("token", token.access_token)
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
    // setup() also resumes the activity. The other chain stops after making it visible, so
    // onResume never runs.
    return (if (resumed) controller.setup() else controller.create().start().postCreate(null).visible()).get()
}
