/*
 * A fob activity definition: its name and a description.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models

data class FobActivity(val activityName: String, var description: String)
