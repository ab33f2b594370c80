/*
 * Holds ContentData key-value entries together with an id and type.
 */
package za.co.jalravia.consumer.api.models

data class Content(
    var id: String,
    var data: List<ContentData>,
    var type: String
) {
    fun getValueForKey(key: String): String? {
        // The first case-insensitive key match wins; no match returns null.
        data.forEach { item ->
            if (item.key.equals(key, true)) {
                return item.value
            }
        }
        return null
    }
}
