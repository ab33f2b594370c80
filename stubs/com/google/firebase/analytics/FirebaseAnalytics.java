// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics, not served): sends and keeps nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public final class FirebaseAnalytics {
    public static final class Event {
        public static final String LOGIN = "login";

        private Event() {
        }
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Discards the event, unlike Firebase Analytics, which records it.
     */
    public void logEvent(String name, Bundle params) {
    }
}
