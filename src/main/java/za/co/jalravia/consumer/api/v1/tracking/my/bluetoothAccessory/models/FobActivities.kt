/*
 * Wrapper for the JSON value array of fob activity definitions.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models

data class FobActivities(val value: List<FobActivity>)
