/*
 * Pairs a target state text with whether a stored value should change.
 */
package za.co.jalravia.consumer.model

data class CarGuardTriggeredRepeatDialogModel (var intendedState: String, var shouldChangeValueInHolder: Boolean)
