package za.co.jalravia.consumer.api.httphelper

/**
 * The result of a server call: its value, or the error that stopped it. Only these two subclasses
 * exist (private constructor); not sealed, as callers `when` over Success alone.
 */
abstract class Resource<out T> private constructor() {
    /**
     * The value may be null even on success.
     */
    data class Success<out T>(val value: T?) : Resource<T>()
    data class Failure(val exception: Throwable) : Resource<Nothing>()

    /**
     * Returns null for a Failure and also for a Success that holds null.
     */
    fun success(): T? = (this as? Success)?.value

    @Suppress("UNCHECKED_CAST")
    fun <R> orNull(): R? = success() as R?
}
