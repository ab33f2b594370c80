/*
 * Supplies fixed name-value pairs that identify the application and its platform for request
 * headers; each call returns a new Pair.
 */
package za.co.jalravia.consumer.utils;

import android.util.Pair;

public class HeaderHelper {

    private static String APPLICATION_NAME_KEY = "Application-Name";
    private static String APPLICATION_NAME_VALUE = "Tracker Consumer Mobile";

    private static String APPLICATION_PLATFORM_KEY = "Application-Platform";
    private static String APPLICATION_PLATFORM_VALUE = "Android";

    /**
     * The pair's first item is the header name and its second is the header value; for example,
     * Application-Platform maps to Android.
     */
    public static Pair<String, String> getApplicationName() {
        return new Pair<>(APPLICATION_NAME_KEY, APPLICATION_NAME_VALUE);
    }

    public static Pair<String, String> getApplicationPlatform() {
        return new Pair<>(APPLICATION_PLATFORM_KEY, APPLICATION_PLATFORM_VALUE);
    }
}
