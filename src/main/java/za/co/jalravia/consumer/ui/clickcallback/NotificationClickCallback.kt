package za.co.jalravia.consumer.ui.clickcallback

/**
 * Callback for a single notification checkbox, passing its new checked state.
 */
interface NotificationClickCallback {

    /**
     * Called when a user has changed a notification checkbox value
     *
     * @param value the new checked state
     */
    fun onClick(value: Boolean)
}
