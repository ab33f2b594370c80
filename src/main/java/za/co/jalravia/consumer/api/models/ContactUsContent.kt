/*
 * Holds a mutable list of ContentDisplay entries, starting empty by default.
 */
package za.co.jalravia.consumer.api.models

import java.util.ArrayList

data class ContactUsContent(
    var orderedItems: ArrayList<ContentDisplay> = arrayListOf()
)
