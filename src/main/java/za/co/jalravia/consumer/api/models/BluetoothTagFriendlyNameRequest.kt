/*
 * Carries a required serial and a friendly name that may be null.
 */
package za.co.jalravia.consumer.api.models

data class BluetoothTagFriendlyNameRequest(
    val serial: String,
    val friendlyName: String?
)
