/*
 * A latitude and longitude pair, both non-null doubles.
 */
package za.co.jalravia.consumer.api.models

data class PositionInfo(var latitude: Double, var longitude: Double)
