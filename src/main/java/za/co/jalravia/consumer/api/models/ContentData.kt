/*
 * One mutable key-value pair of non-null strings, searched by Content.getValueForKey.
 */
package za.co.jalravia.consumer.api.models

data class ContentData(
    var value: String,
    var key: String
)
