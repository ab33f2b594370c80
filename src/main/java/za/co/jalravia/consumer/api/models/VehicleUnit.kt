/*
 * Describes one unit by id and type, with flags for what it has and what it allows. Implementing
 * Serializable lets Java serialization write it out.
 */
package za.co.jalravia.consumer.api.models

import java.io.Serializable

data class VehicleUnit(
    var id: Int,
    var hasPosition: Boolean,
    var hasMotion: Boolean,
    var hasOdometer: Boolean,
    var canSetUnitConfig: Boolean,
    var typeId: Int,
    var typeDescription: String,
    var hasBehaviour: Boolean,
    var hasContract: Boolean
) : Serializable
