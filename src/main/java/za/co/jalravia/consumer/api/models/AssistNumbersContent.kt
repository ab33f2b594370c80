/*
 * Wraps one nullable string, data, which defaults to null.
 */
package za.co.jalravia.consumer.api.models

data class AssistNumbersContent(
    var data: String? = null
)
