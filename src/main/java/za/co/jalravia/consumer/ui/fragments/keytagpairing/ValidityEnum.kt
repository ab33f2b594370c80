/*
 * Declares a validity enum that has a single constant.
 */
package za.co.jalravia.consumer.ui.fragments.keytagpairing

enum class ValidityEnum {
    VALID
}
