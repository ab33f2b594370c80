/*
 * One selectable value of a server enum: its id and display text.
 */
package za.co.jalravia.consumer.api.v1.enumTypes.models

data class Enum(val id: Int?, val displayValue: String)
