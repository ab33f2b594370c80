package za.co.jalravia.consumer.api.httphelper

import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import timber.log.Timber
import za.co.jalravia.model.exception.CredentialsInvalidException

/**
 * Runs the call on the IO dispatcher. A server error (HttpException) or a network error
 * (IOException) becomes a Failure; with [needAuthentication] a 401 becomes
 * CredentialsInvalidException.
 */
suspend fun <T> safeApiCall(needAuthentication: Boolean = false, performNetworkRequest: suspend () -> T?): Resource<T> =
    withContext(Dispatchers.IO) {
        // Other exceptions, cancellation included, are not caught and reach the caller.
        try {
            Resource.Success(performNetworkRequest())
        } catch (e: HttpException) {
            Timber.w(e)
            // Without needAuthentication, a 401 stays a plain HttpException failure.
            if (needAuthentication && e.code() == 401) Resource.Failure(CredentialsInvalidException(e.message()))
            else Resource.Failure(e)
        } catch (e: IOException) {
            Timber.w(e)
            Resource.Failure(e)
        }
    }
