package za.co.jalravia.consumer.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import timber.log.Timber

import za.co.jalravia.consumer.R

/**
 * Helper object for automating Chrome custom tabs usage.
 */
object CustomChromeTabsHelper {
    /**
     * Only this package counts as support, so other browsers that offer custom tabs are not
     * detected.
     */
    private const val STABLE_PACKAGE = "com.android.chrome"

    /**
     * Check if the device has chrome tabs support.
     *
     * @param context context to get the package manager from.
     * @return true if the chrome custom tabs are supported otherwise false
     */
    fun doesSupportChromeTabs(context: Context): Boolean {
        // getPackageInfo throws when the package is not installed. Any exception is logged and
        // reported as no support.
        return try {
            context.packageManager.getPackageInfo(STABLE_PACKAGE, 0) != null
        } catch (e: Exception) {
            Timber.e(e)
            false
        }
    }

    /**
     * Launches the url in a custom chrome tab.
     *
     * @param defaultIntent fallback intent started on a NameNotFoundException
     * @param context       context to launch the custom chrome tab or intent
     * @param url           url to open in the custom tab.
     */
    fun launchChromeTab(defaultIntent: Intent, context: Context, url: String) {
        // The toolbar colour comes from the app's primary colour.
        try {
            val customTabsIntent = CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary))
                .build()

            customTabsIntent.launchUrl(context, Uri.parse(url))
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e)
            context.startActivity(defaultIntent)
        }

    }
}
