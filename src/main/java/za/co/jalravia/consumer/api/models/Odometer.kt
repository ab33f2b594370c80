/*
 * Wraps a single integer odometer reading in its own object.
 */
package za.co.jalravia.consumer.api.models

data class Odometer(
    var odometer : Int
)
