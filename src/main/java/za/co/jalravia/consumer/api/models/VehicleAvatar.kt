/*
 * Pairs a vehicle id with an image held as Base64 text and a string naming the image type.
 */
package za.co.jalravia.consumer.api.models

data class VehicleAvatar (
    var vehicleId:Int,
    var base64Image:String,
    var base64ImageType:String
)
