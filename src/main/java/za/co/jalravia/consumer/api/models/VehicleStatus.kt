/*
 * Stores a vehicle's latest status as a Room entity keyed by vehicleId, with checks that turn the
 * raw car-guard and ignition fields into Booleans.
 */
package za.co.jalravia.consumer.api.models

import androidx.room.Entity
import androidx.room.PrimaryKey

import java.util.Date

import za.co.jalravia.consumer.api.enums.CarGuardStates

@Entity
data class VehicleStatus(
    @PrimaryKey var vehicleId: Int,
    var lastUpdated: Date?,
    var odometer: Double?,
    var carGuardStatus: String?,
    var ignitionStatus: Int?,
    var vehicleStatusDescription: String?,
    var vehicleBasicStatus: String?,
    var vehicleBasicStatusId: Int?,
    var position: PositionInfo? = null,
    var motion: MotionInfo? = null,
    var address: AddressInfo? = null
) {
    /**
     * Compares against the enum's state value, unlike the String extensions below.
     */
    fun isCarGuardTriggered(): Boolean {
        return carGuardStatus == CarGuardStates.CAR_GUARD_TRIGGERED.state
    }

    /**
     * Only an exact 0 counts as off, so a null ignitionStatus returns false.
     */
    fun isIgnitionOff(): Boolean {
        return ignitionStatus == 0
    }
}

/**
 * Both extensions need an exact lowercase match, so null or other casing gives false.
 */
fun String?.isCarGuardActivated() = this == "activated"

fun String?.isCarGuardTriggered() = this == "triggered"
