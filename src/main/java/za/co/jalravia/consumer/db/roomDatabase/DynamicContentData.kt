/*
 * A key/value text pair, stored in lists as one JSON column.
 */
package za.co.jalravia.consumer.db.roomDatabase

data class DynamicContentData(
    var key: String,
    var value: String
)
