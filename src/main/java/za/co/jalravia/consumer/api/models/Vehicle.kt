/*
 * Room-stored vehicle record with optional linked group, units, areas and tags, plus two derived
 * read-only properties.
 */
package za.co.jalravia.consumer.api.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Vehicle(
    @PrimaryKey var id: Int,
    var alias: String,
    var registration: String,
    var year: Int,
    var make: String,
    var model: String,
    var colour: String,
    var type: String,
    var vin: String,
    var isOwner: Boolean,
    var ownerEntity: String? = null,
    var group: VehicleGroup? = null,
    var units: List<VehicleUnit>? = null,
    var areas: List<VehicleArea>? = null,
    var stacks: VehicleStack? = null,
    var vehicleIncidents: CustomerVehicleIncident? = null,
    var vehicleTags: List<VehicleTag>? = null,
    var vehicleProfiles: VehicleProfile? = null,
    var hasRFUnit: Boolean,
    var hasTelematicsUnit: Boolean
) {
    /**
     * Yields null when units is null or empty; otherwise the first list element, e.g. [a, b] gives
     * a.
     */
    val firstUnit : VehicleUnit? get() {
        units?.apply {
            // This return leaves the getter itself from inside the apply lambda, which works
            // because apply is inline.
            if (isNotEmpty()) return first()
        }

        return null
    }

    val vehicleMakeAndModel : String get() {
        return "${make} ${model}"
    }
}
