package za.co.jalravia.consumer.exceptions

import java.io.IOException

/**
 * Thrown when there is no internet connection available.
 *
 * @param message A human readable assertion.
 */
class NoInternetException(message: String) : IOException(message)
