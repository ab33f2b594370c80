/*
 * Builds Retrofit services for the connect API through a helper obtained from its SingletonHolder
 * companion. Each createConnectService call assembles a new Retrofit instance and OkHttp client.
 * The client has a header interceptor, the shared disk cache, a cache interceptor and, in
 * debuggable builds, body logging; Retrofit then creates the requested interface. The base URL is
 * read from preferences on every build.
 */
package za.co.jalravia.consumer.api.helpers

import android.content.Context
import android.content.pm.ApplicationInfo
import android.preference.PreferenceManager

import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import za.co.jalravia.consumer.TrackerApplication
import za.co.jalravia.consumer.utils.SingletonHolder

class ConnectAPIHelper private constructor(val context: Context) {
    companion object : SingletonHolder<ConnectAPIHelper, Context>(::ConnectAPIHelper) {
        private const val CONNECTION_TIMEOUT: Long = 20
        private const val READ_TIMEOUT: Long = 40
        private val cacheSize = (1024 * 1024 * 10).toLong() // 10 MB
    }

    /**
     * Every call builds a fresh client stack, so flags such as needApiKey apply only to the
     * service returned.
     */
    fun <T> createConnectService(service: Class<T>, shouldAddLogger: Boolean = true, forceCache: Boolean = false,
                                 needApiKey: Boolean = false, useVersion2: Boolean = false, isPublicApi: Boolean = false): T {
        return getConnectRetrofit(shouldAddLogger, forceCache, HeaderInterceptor(context, needApiKey, useVersion2, isPublicApi)).create(service)
    }

    /**
     * Reified shortcut that leaves every flag at its default.
     */
    inline fun <reified T> createConnectService(): T = createConnectService(T::class.java)

    private fun getConnectRetrofit(shouldAddLogger: Boolean, forceCache: Boolean, headerInterceptor: HeaderInterceptor): Retrofit {
        return Retrofit.Builder().baseUrl(getBaseUrl())
                .client(getOkHttpClient(shouldAddLogger, forceCache, headerInterceptor))
                .addConverterFactory(getGSONConverter())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    private fun getOkHttpClient(shouldAddLogger: Boolean, forceCache: Boolean, headerInterceptor: HeaderInterceptor): OkHttpClient {
        // The header interceptor is added before the cache interceptor, so it runs first in the
        // application chain.
        val okHttpBuilder = OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(headerInterceptor)
                .cache(getCache())
                .addInterceptor(cacheInterceptor(context, forceCache))
        // Logging is added only when the caller asks for it and the app is flagged debuggable.
        // BODY level logs full request and response bodies.
        if (shouldAddLogger && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
            okHttpBuilder.addInterceptor(loggingInterceptor)
        }

        return okHttpBuilder.build()
    }

    private fun getGSONConverter(): GsonConverterFactory {
        return GsonConverterFactory.create()
    }

    /**
     * Null until the first client is built; getCache fills it and hands the same instance to later
     * clients.
     */
    private var cache: Cache? = null

    private fun getCache() : Cache {
        // Uses the application's cache directory whatever Context this helper holds. One Cache per
        // directory: two caches over the same files break each other's writes.
        val directory = TrackerApplication.INSTANCE.cacheDir
        // A held cache for a different directory is replaced, not closed.
        return cache?.takeIf { it.directory() == directory } ?: Cache(directory, cacheSize).also { cache = it }
    }

    /** The setting "connect_api_base_url" (default SharedPreferences) overrides the written URL. */
    fun getBaseUrl(): String {
        // A changed setting applies to services created after it; those already built keep their
        // URL. A missing key falls back to the written default.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("connect_api_base_url", null)
                ?: "https://connectapi.example"
    }
}
