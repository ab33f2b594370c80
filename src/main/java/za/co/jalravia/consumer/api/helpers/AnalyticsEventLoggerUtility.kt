/*
 * Sends Google Analytics hits. The constructor builds one tracker from the google_analytics XML
 * configuration. Each page visit sets the tracker's screen name and then sends one event built
 * from the given category, action, label and value, with defaults for any the caller leaves out.
 */
package za.co.jalravia.consumer.api.helpers

import android.app.Application

import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker

import za.co.jalravia.consumer.R

class AnalyticsEventLoggerUtility (val context: Application) {

    companion object {

        const val DEFAULT_COUNT: Long = 1L
        const val SCREEN_NAME_DEFAULT: String = "Page Opened~"
        const val DEFAULT_ACTION: String = "Visited"
        const val ANDROID_TRAFFIC: String = "Android Traffic"
    }

    var googleAnalytics: GoogleAnalytics

    var tracker: Tracker

    init {
        googleAnalytics = GoogleAnalytics.getInstance(context)
        // One tracker per instance; every logPageVisited call on this instance sends through it.
        tracker = googleAnalytics.newTracker(R.xml.google_analytics)
    }

    fun logPageVisited(title: String, category: String = ANDROID_TRAFFIC, count: Long = DEFAULT_COUNT,label: String = title, screenName: String = SCREEN_NAME_DEFAULT, action: String = DEFAULT_ACTION){
        // The screen name is the prefix plus the title, so title Home gives Page Opened~Home. It
        // stays set on the tracker for later hits.
        tracker.setScreenName("$screenName$title")
        val event = HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(count)
                .build()

        tracker.send(event)
    }
}
