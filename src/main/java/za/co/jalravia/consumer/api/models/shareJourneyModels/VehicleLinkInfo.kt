/*
 * Describes a vehicle's share link and its tickets, taking the last ticket as current to set the
 * expiry flag.
 */
package za.co.jalravia.consumer.api.models.shareJourneyModels

import za.co.jalravia.consumer.services.responses.share_my_trip.ShareLink

data class VehicleLinkInfo(
    val vehicleId:Int?,
    val expiresAt:String?,
    val tickets: List<ShareLink>?,
    var expired:Boolean = true,
    var currentTicket: ShareLink?
) {
    /**
     * Builds an instance with only the expiry flag set, leaving every other field null.
     */
    constructor(expired:Boolean): this(null,null,null,expired, null)

    companion object {
        // The last ticket in the list is the current one and decides whether the link has expired
        fun fromResponseBody(vehicleLink: Any?) : VehicleLinkInfo {
            // A null or non-VehicleLinkInfo argument throws here, and the same object is updated
            // and returned.
            val vLink: VehicleLinkInfo = vehicleLink as VehicleLinkInfo
            // With null or empty tickets, currentTicket and expired keep their existing values.
            if(!vLink.tickets.isNullOrEmpty()) {
                vLink.currentTicket = vLink.tickets
                    .get(vLink.tickets.lastIndex)
                vLink.currentTicket?.let { vLink.expired = vLink.currentTicket!!.isExpired() }
            }
            return vLink
        }
    }

}
