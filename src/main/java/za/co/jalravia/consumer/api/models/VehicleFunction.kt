/*
 * Describes one vehicle function; every field defaults to null, so any of them may be omitted.
 */
package za.co.jalravia.consumer.api.models

data class VehicleFunction(
    val name: String? = null,
    val state: String? = null,
    val classification: String? = null,
    val identifier: String? = null
)
