/*
 * Mutable pairing of an integer state with a message string.
 */
package za.co.jalravia.consumer.ui.content.helpers

data class UpdateResult(var state: Int = 0, var message: String = "")
