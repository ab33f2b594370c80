package za.co.jalravia.consumer.api.models.shareJourneyModels

/*
    Data class representing a link request.

 */

data class LinkRequest(
    val vehicleId:Int,
    val alias:String,
    val expires_in:Int,
    val state:String? = null,
    val latitude:Double? = null,
    val longitude:Double? = null
    )
