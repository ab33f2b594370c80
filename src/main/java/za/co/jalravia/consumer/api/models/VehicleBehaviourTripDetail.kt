/*
 * Holds one vehicle trip's raw driving-behaviour counts, such as harsh manoeuvres, speeding and
 * time zones, next to per-category scores. It is plain mutable data with no logic.
 */
package za.co.jalravia.consumer.api.models

/**
 * Every field is non-null, so all values must be supplied when an instance is created; the start
 * and end times are kept as strings.
 */
data class VehicleBehaviourTripDetail(
    var vehicleId: Int,
    var startDatetime: String,
    var endDatetime: String,
    var distance: Double,
    var duration: Double,
    var acceleration: Int,
    var deceleration: Int,
    var left: Int,
    var right: Int,
    var overSpeedArea: Int,
    var samples: Int,
    var timeZone1: Int,
    var timeZone2: Int,
    var timeZone3: Int,
    var timeZone4: Int,
    var timeZone5: Int,
    var paceP: Int,
    var paceSample: Int,
    var accelerationScore: Int,
    var decelerationScore: Int,
    var leftScore: Int,
    var rightScore: Int,
    var smoothScore: Int,
    var timeZoneScore: Int,
    var speedScore: Int,
    var paceScore: Int
)
