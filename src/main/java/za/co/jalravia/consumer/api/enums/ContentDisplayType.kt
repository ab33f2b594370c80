/*
 * Names the ways content can be shown, as buttons or displays with a heading, subtext or both.
 */
package za.co.jalravia.consumer.api.enums

enum class ContentDisplayType {
    BUTTON_HEADING,
    BUTTON_HEADING_SUBTEXT,
    BUTTON_SUBTEXT,
    DISPLAY_HEADING,
    DISPLAY_HEADING_SUBTEXT,
    DISPLAY_SUBTEXT,
    DISPLAY_COMBINED,
    DISPLAY_NONE_LIST
}
