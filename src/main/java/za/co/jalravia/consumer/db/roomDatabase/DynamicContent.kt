package za.co.jalravia.consumer.db.roomDatabase

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import za.co.jalravia.consumer.api.models.Content

/**
 * One content item of the application. [type] says which screen it belongs to (see the TYPE_
 * constants); its texts are the key/value pairs in [data].
 */
@Entity
data class DynamicContent(
    @PrimaryKey var contentId: String,
    var type: String,
    var data: List<DynamicContentData>
) {
    @Ignore
    constructor(content: Content) : this(content.id, content.type, content.data.map { DynamicContentData(it.key, it.value) })

    /** Key match ignores case; null when no pair has the key. */
    fun valueFor(key: String): String? = data.firstOrNull { it.key.equals(key, true) }?.value

    /**
     * alias is the contentId itself, not a stored value.
     */
    val alias: String get() = contentId
    /**
     * These getters take a fallback for a missing key. header and description fall back to empty
     * text, and the other properties fall back to null.
     */
    fun getHeading(default: String): String = valueFor("heading") ?: default
    fun getDataType(default: String): String = valueFor("productType") ?: default
    fun getSummary(default: String): String = valueFor("summaryDescription") ?: default
    val imageURL: String? get() = valueFor("imageUrl")
    val header: String get() = valueFor("header") ?: ""
    val description: String get() = valueFor("description") ?: ""
    val email: String? get() = valueFor("email")
    val callCenter: String? get() = valueFor("callCenter")
    val emergency: String? get() = valueFor("emergency")
    val crimeStop: String? get() = valueFor("crimeStop")
    val international: String? get() = valueFor("international")
    val notificationDisclaimer: String? get() = valueFor("disclaimer")

    /**
     * Compared with the type column by case-sensitive SQL equality, so these must match the stored
     * type text exactly. Keys in valueFor ignore case.
     */
    companion object {
        const val TYPE_PRODUCT = "Product"
        const val TYPE_CONTACT = "ContactUs"
        const val TYPE_ABOUT = "AboutUs"
        const val TYPE_BLUETOOTH_SUPPORT = "BluetoothSupport"
        const val TYPE_NOTIFICATION_DESCRIPTION = "NotificationDescription"
        const val TYPE_NOTIFICATION_DISCLAIMER = "NotificationDisclaimer"
    }
}
