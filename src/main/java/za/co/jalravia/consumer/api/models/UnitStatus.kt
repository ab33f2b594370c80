/*
 * Holds one unit's reported state: position, motion, odometer, ignition and guard status.
 */
package za.co.jalravia.consumer.api.models

data class UnitStatus(
    var unitId : Int,
    var lastUpdated : String,
    var position : PositionInfo,
    var motion : MotionInfo,
    var odometer : Long,
    var carGuardStatus : String,
    var ignitionStatus : Int,
    var vehicleStatusDescription : String
)
