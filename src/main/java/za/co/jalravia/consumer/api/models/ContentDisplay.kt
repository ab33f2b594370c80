package za.co.jalravia.consumer.api.models

import za.co.jalravia.consumer.api.enums.ContentDisplayType

data class ContentDisplay(
    var type: ContentDisplayType? = null,
    var label: String? = null,
    var sortOrder: Int? = null,
    var action: String? = null,
    var actionText: String? = null
) {
    /**
     * Falls back from label to actionText, then to an empty string, so the result is never null.
     */
    fun getAboutUsText() = label ?: this.actionText ?: ""
    fun getContactUsText() = label ?: actionText ?: ""
    /**
     * Returns action, the value the entry's action is performed with; an empty string when it is
     * null.
     */
    fun getContactUsAction() = action ?: ""

}
