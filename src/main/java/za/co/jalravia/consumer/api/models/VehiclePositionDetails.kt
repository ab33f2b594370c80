/*
 * Carries one position record for a customer vehicle: a timestamp, coordinates, odometer, speed
 * beside road speed, axis readings, and point, sample and count fields.
 */
package za.co.jalravia.consumer.api.models

/**
 * All twenty-seven properties are vars, so instances are mutable, and data-class equality and copy
 * cover every field; rtcDateTime stays a String, so any parsing is left to callers.
 */
data class VehiclePositionDetails (
        var customerVehicleID: Int,
        var rtcDateTime: String,
        var latitude: Double,
        var longitude: Double,
        var odometer: Int,
        var speed: Double,
        var roadSpeed: Double,
        var yAxis: Double,
        var xAxis: Double,
        var accelPoints: Int,
        var decelPoints: Int,
        var cornerLeftPoints: Int,
        var cornerRightPoints: Int,
        var samples: Int,
        var overSpeedValue: Double,
        var timeDifference: Int,
        var overSpeedArea: Double,
        var shortDistance: Int,
        var longDuration: Int,
        var paceSample: Int,
        var pacePercentile: Double,
        var pacePoint: Int,
        var shortCnt: Int,
        var longCnt: Int,
        var timeZone: Int,
        var positionID: Int,
        var roadTypeDescription: String) {
}
