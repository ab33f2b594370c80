/*
 * Data class for a named vehicle group, with its marker styling and member vehicles.
 */
package za.co.jalravia.consumer.api.models

/**
 * Every property is a required var with no default.
 */
data class VehicleGroup (
        var id: Int,
        var name: String,
        var createdDate: String,
        var isDefault: Boolean,
        var markerSymbol: String,
        var markerColor: String,
        var vehicles: List<VehicleGroupVehicle>,
        var isOwner: Boolean) {
}
