package za.co.jalravia.consumer.api.v1.tracking.my.vehicleTrips.model

/**
 * The start time as HH:mm, read from the ISO start date-time ("yyyy-MM-ddTHH:mm...").
 */
fun VehicleTrip.getSimpleTimeString(): String =
    startDateTime?.takeIf { it.length >= 16 }?.substring(11, 16).orEmpty()

/**
 * The start date as yyyy-MM-dd.
 */
fun VehicleTrip.getSimpleDateString(): String = startDateTime?.take(10).orEmpty()
