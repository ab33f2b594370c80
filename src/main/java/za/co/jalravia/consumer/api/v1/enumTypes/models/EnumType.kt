/*
 * A server enum type with its list of values, which may be null.
 */
package za.co.jalravia.consumer.api.v1.enumTypes.models

data class EnumType(val enums: List<Enum>?)
