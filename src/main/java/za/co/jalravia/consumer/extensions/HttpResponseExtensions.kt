package za.co.jalravia.consumer.extensions

import java.net.HttpURLConnection

import retrofit2.Response

/**
 * Returns `true` if the [Response] has a network response whose code is not [HttpURLConnection.HTTP_NOT_MODIFIED].
 */
fun <T> Response<T>?.isModified(): Boolean {
    // A response served only from cache has no network response and counts as unmodified.
    return this?.raw()?.networkResponse() != null && this.raw().networkResponse()?.code() != HttpURLConnection.HTTP_NOT_MODIFIED
}
