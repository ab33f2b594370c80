/*
 * Holds, for one customer vehicle, its paired unit accessories and its maximum key-tag count.
 */
package za.co.jalravia.consumer.api.models

data class VehicleAccessory(
    val customerVehicleId: Int,
    val pairedAccessories: List<UnitAccessory>,
    val maximumKeyTags: Int
)
