/*
 * Carries two required immutable strings, serial and unitSerial, as one value.
 */
package za.co.jalravia.consumer.api.models

data class BluetoothTagIsValidRequest(
    val serial: String,
    val unitSerial: String
)
