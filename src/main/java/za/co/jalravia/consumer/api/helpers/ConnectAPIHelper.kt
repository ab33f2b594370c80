package za.co.jalravia.consumer.api.helpers

import android.content.Context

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
    /**
     * A single instance is created from the first Context passed in.
     */
    companion object : SingletonHolder<ConnectAPIHelper, Context>(::ConnectAPIHelper) {
        private const val CONNECTION_TIMEOUT: Long = 20
        private const val READ_TIMEOUT: Long = 40
        /**
         * 10 MB, that is 10 × 1024 × 1024 = 10485760 bytes.
         */
        private val cacheSize = (1024 * 1024 * 10).toLong() // 10 MB
    }

    /**
     * Every call builds a new Retrofit and OkHttpClient, so clients are not shared between
     * services.
     */
    fun <T> createConnectService(service: Class<T>, shouldAddLogger: Boolean = true, forceCache: Boolean = false): T {
        return getConnectRetrofit(shouldAddLogger, forceCache).create(service)
    }

    private fun getConnectRetrofit(shouldAddLogger: Boolean, forceCache: Boolean): Retrofit {
        return Retrofit.Builder().baseUrl(getBaseUrl())
                .client(getOkHttpClient(shouldAddLogger, forceCache))
                .addConverterFactory(getGSONConverter())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    /**
     * Interceptors run in the order they are added: headers first, then cache handling, then
     * logging when enabled.
     */
    private fun getOkHttpClient(shouldAddLogger: Boolean, forceCache: Boolean): OkHttpClient {
        val okHttpBuilder = OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor(context))
                .cache(getCache())
                .addInterceptor(cacheInterceptor(context, forceCache))
        if (shouldAddLogger) {
            // BODY level logs full request and response bodies, headers included.
            val loggingInterceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
            okHttpBuilder.addInterceptor(loggingInterceptor)
        }

        return okHttpBuilder.build()
    }

    private fun getGSONConverter(): GsonConverterFactory {
        return GsonConverterFactory.create()
    }

    private fun getCache() : Cache {
        // Uses the application's cache directory whatever Context this helper holds.
        return Cache(TrackerApplication.INSTANCE.cacheDir, cacheSize)
    }

    private fun getBaseUrl(): String {
        return "https://connectapi.example"
    }
}
