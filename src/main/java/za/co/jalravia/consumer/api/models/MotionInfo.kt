/*
 * A speed and heading pair, both non-null doubles.
 */
package za.co.jalravia.consumer.api.models

data class MotionInfo(var speed: Double, var heading: Double)
