/*
 * Body that starts pairing the tag at macAddress with a unit.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models

data class BluetoothAccessoryRequest(
    val scenarioId: String,
    val macAddress: String,
    val unitSerial: String,
    val username: String
)
