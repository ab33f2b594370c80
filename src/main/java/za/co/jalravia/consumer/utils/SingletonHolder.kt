package za.co.jalravia.consumer.utils

/** A lazily made, thread-safe single instance, built from the first argument given. */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        instance?.let { return it }
        return synchronized(this) {
            // Later calls ignore their argument. The creator is dropped after the one build,
            // freeing what it captured.
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
