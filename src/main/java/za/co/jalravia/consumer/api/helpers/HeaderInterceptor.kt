/*
 * Copies each outgoing request, adds the headers, optionally rewrites the path, and passes only
 * the copy down the chain.
 */
package za.co.jalravia.consumer.api.helpers

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import za.co.jalravia.consumer.stringdefs.ConstantsAppSettings
import za.co.jalravia.consumer.utils.HeaderHelper
import za.co.jalravia.consumer.utils.Injector

/**
 * Adds the application headers, the "Api-Key" header when asked, and "Authorization: Bearer" with
 * the user's token unless the API is public. [useVersion2] sends a /v1/ path to /v2/.
 */
class HeaderInterceptor(
    private val context: Context,
    private val needApiKey: Boolean = false,
    private val useVersion2: Boolean = false,
    private val isPublicApi: Boolean = false
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = request.newBuilder()
        for (header in listOf(HeaderHelper.getApplicationName(), HeaderHelper.getApplicationPlatform())) {
            // header replaces any value already set under that name instead of adding a second
            // one.
            builder.header(header.first, header.second)
        }
        if (needApiKey) builder.header("Api-Key", ConstantsAppSettings.APPLICATION_GUID)
        // A request that already has Authorization keeps it untouched; a null token leaves the
        // header off.
        if (!isPublicApi && request.header("Authorization") == null) {
            retrieveAuthToken(Injector.getAuthenticationRepository(context), context)?.let {
                builder.header("Authorization", "Bearer " + it.access_token)
            }
        }
        if (useVersion2) {
            val url = request.url()
            // Only the first "/v1/" in the encoded path changes; a path without one stays as it
            // is.
            builder.url(url.newBuilder().encodedPath(url.encodedPath().replaceFirst("/v1/", "/v2/")).build())
        }
        return chain.proceed(builder.build())
    }
}
