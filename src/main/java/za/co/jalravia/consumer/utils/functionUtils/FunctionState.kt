package za.co.jalravia.consumer.utils.functionUtils

/** A function's state on a vehicle's profile; a function the profile lacks is DISABLED. */
enum class FunctionState {
    ENABLED, DISABLED;

    /**
     * Case is ignored. Null or any other string is DISABLED.
     */
    companion object {
        fun fromServerState(state: String?): FunctionState =
            if (ENABLED.name.equals(state, ignoreCase = true)) ENABLED else DISABLED
    }
}
