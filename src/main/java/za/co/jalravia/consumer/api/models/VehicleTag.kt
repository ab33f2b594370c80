/*
 * Holds a numeric tag id, its date and time as plain text, and whether the holder is the owner.
 */
package za.co.jalravia.consumer.api.models

data class VehicleTag(
    var tagId: Int,
    var dateTime: String,
    var isOwner: Boolean
)
