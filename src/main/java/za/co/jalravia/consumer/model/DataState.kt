/*
 * Wraps a value of type T with a load status and an optional throwable. The constructor is
 * private, so every instance comes from the three companion factories.
 */
package za.co.jalravia.consumer.model

class DataState<T> {
    val status: Status
    val data: T
    val throwable: Throwable?

    private constructor(status: Status, data: T, throwable: Throwable?) {
        this.status = status
        this.data = data
        this.throwable = throwable
    }

    enum class Status {
        SUCCESS, ERROR, LOADING
    }

    companion object {
        fun <T> success(data: T): DataState<T> {
            return DataState(Status.SUCCESS, data, null)
        }

        /**
         * Unlike the other factories, an error state still carries a data value of type T, and it
         * is the only state whose throwable is non-null.
         */
        fun <T> error(error: Throwable, data: T): DataState<T> {
            return DataState(Status.ERROR, data, error)
        }

        fun <T> loading(data: T): DataState<T> {
            return DataState(Status.LOADING, data, null)
        }
    }
}
