/*
 * Holds a mutable list of ContentDisplay entries, empty unless one is given.
 */
package za.co.jalravia.consumer.api.models

import java.util.ArrayList

data class AboutUsContent(
    var orderedItems: ArrayList<ContentDisplay> = arrayListOf()
)
