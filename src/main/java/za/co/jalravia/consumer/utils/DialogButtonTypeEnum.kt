/*
 * Names the three dialog button slots that AlertDialogHelper can fill.
 */
package za.co.jalravia.consumer.utils

enum class DialogButtonTypeEnum {
    POSITIVE , NEUTRAL , NEGATIVE
}
