package za.co.jalravia.consumer.api.v1.gis

/**
 * mapImage is the image's URL (or a data URI).
 */
data class MapImagePinResponse(val mapImage: String?)
