/*
 * Request body with a single field carrying the new odometer reading.
 */
package za.co.jalravia.consumer.api.models.patchModels

data class OdometerPatch(val odometerReading: Int)
