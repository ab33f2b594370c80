/*
 * Carries one stack record with its priority, classification, note, read and closing details.
 */
package za.co.jalravia.consumer.api.models

/**
 * ignitionOn and isRead are Ints rather than Booleans, and every date-time stays a String.
 */
data class VehicleStack(
    var id: Int,
    var priorityId: Int,
    var priority: String,
    var stackDateTime: String,
    var classifyId: Int,
    var classify: String,
    var lastNoteDateTime: String,
    var lastNoteUser: String,
    var ignitionOn: Int,
    var location: String,
    var isRead: Int,
    var isReadDateTime: String,
    var priorityEventId: Int,
    var closedDateTime: String
)
