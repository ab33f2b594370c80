/*
 * Body for performAction; actionId is the id of a chosen scenario Trigger.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models

data class PairingActionRequest(val actionId: Int)
