/*
 * Holds the odometer reading the server returns, kept as text.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.vehicleOdometer

data class VehicleOdometerResponse(val odometer: String?)
