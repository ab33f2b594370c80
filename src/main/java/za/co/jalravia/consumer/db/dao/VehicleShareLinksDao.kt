/*
 * Share links keyed by vehicleId: read once or observed, with the ticket detail updated in place
 * and all rows cleared together.
 */
package za.co.jalravia.consumer.db.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.db.roomDatabase.ShareLinkData
import za.co.jalravia.consumer.services.responses.share_my_trip.ShareLinkInfo

@Dao
interface VehicleShareLinksDao : BaseDao<ShareLinkData> {
    @Query("DELETE FROM ShareLinkData")
    suspend fun clearDatabase()

    /**
     * Rewrites only the shareLinkInfo column, stored as JSON through Converters, and leaves
     * vehicleLinkInfo as it was.
     */
    @Query("UPDATE ShareLinkData SET shareLinkInfo = :shareLinkInfo WHERE vehicleId = :vehicleId")
    suspend fun updateShareLinkData(shareLinkInfo: ShareLinkInfo, vehicleId: Long)

    @Query("SELECT * FROM ShareLinkData WHERE vehicleId = :vehicleId")
    suspend fun getShareLinkDataSingle(vehicleId: Int): ShareLinkData

    @Query("SELECT * FROM ShareLinkData WHERE vehicleId = :vehicleId")
    fun getShareLinkData(vehicleId: Int): LiveData<ShareLinkData>
}
