/*
 * Pairs a vehicle id with an ownership flag, as listed inside a group.
 */
package za.co.jalravia.consumer.api.models

data class VehicleGroupVehicle (
        var id: Int,
        var isOwner: Boolean) {
}
