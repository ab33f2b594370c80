/*
 * Mutable record of one vehicle area; its type id, maximum speed and shape are kept as strings,
 * with the shape as well-known text.
 */
package za.co.jalravia.consumer.api.models

   data class VehicleArea(
    var id: Int,
    var areaName: String,
    var areaTypeId: String,
    var areaTypeDescription: String,
    var maxSpeed: String,
    var shapeWellKnownText: String,
    var colour: String,
    var isOwner: Boolean
)
