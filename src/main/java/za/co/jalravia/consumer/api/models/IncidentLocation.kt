/*
 * Latitude and longitude of an incident, both non-null doubles.
 */
package za.co.jalravia.consumer.api.models

data class IncidentLocation(var latitude: Double, var longitude: Double)
