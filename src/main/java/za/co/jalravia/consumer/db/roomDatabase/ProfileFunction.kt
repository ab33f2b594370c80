package za.co.jalravia.consumer.db.roomDatabase

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A function of a vehicle's profile, one row per vehicle and function. */
@Entity
data class ProfileFunction(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var vehicleId: Long,
    var name: String?,
    var state: String?,
    var classification: String?,
    var groupId: String?
)
