package za.co.jalravia.consumer.api.models

/**
 * Exact, case-sensitive match; a null receiver or any other casing returns false.
 */
fun String?.isCarGuardActivated() = this == "activated"

/**
 * Exact, case-sensitive match; a null receiver returns false rather than throwing.
 */
fun String?.isCarGuardTriggered() = this == "triggered"
