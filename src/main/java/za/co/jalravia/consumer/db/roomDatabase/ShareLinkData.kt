package za.co.jalravia.consumer.db.roomDatabase

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import za.co.jalravia.consumer.api.models.shareJourneyModels.VehicleLinkInfo
import za.co.jalravia.consumer.services.responses.share_my_trip.ShareLinkInfo

/** The share link of a vehicle, with the detail of its current ticket once fetched. */
@Entity
data class ShareLinkData(
    @PrimaryKey var vehicleId: Int,
    var vehicleLinkInfo: VehicleLinkInfo?,
    var shareLinkInfo: ShareLinkInfo?
) {
    /**
     * A null vehicleId is keyed 0, so all such links share one row. shareLinkInfo starts null
     * until it is fetched.
     */
    @Ignore
    constructor(vehicleId: Int?, vehicleLinkInfo: VehicleLinkInfo?) : this(vehicleId ?: 0, vehicleLinkInfo, null)
}
