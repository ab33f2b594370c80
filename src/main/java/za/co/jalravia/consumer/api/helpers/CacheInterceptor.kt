package za.co.jalravia.consumer.api.helpers

import android.content.Context
import okhttp3.CacheControl
import okhttp3.Interceptor
import za.co.jalravia.consumer.exceptions.NoInternetException
import za.co.jalravia.consumer.utils.NetworkUtil

/**
 * Offline, or when [forceCache] is set, answers come from the cache first. Offline with nothing
 * cached the call fails with NoInternetException; online it goes to the network.
 */
fun cacheInterceptor(context: Context, forceCache: Boolean): Interceptor = Interceptor { chain ->
    val offline = !NetworkUtil.isConnectedToNetwork(context)
    // When online and not forced, the request goes out unchanged.
    if (!offline && !forceCache) return@Interceptor chain.proceed(chain.request())
    val response = chain.proceed(chain.request().newBuilder().cacheControl(CacheControl.FORCE_CACHE).build())
    // OkHttp answers a FORCE_CACHE request with 504 when nothing usable is cached.
    if (response.code() == 504) {
        // Closed before the second proceed so the unused response releases its resources.
        response.close()
        if (offline) throw NoInternetException("No internet connection")
        return@Interceptor chain.proceed(chain.request())
    }
    response
}
