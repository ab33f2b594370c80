/*
 * Pairs a tracker-accessory flag with a message; both are required and immutable.
 */
package za.co.jalravia.consumer.api.models

data class BluetoothKeyTagValid(
    val isTrackerAccessory: Boolean,
    val message: String
)
