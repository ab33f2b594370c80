/*
 * Room entity keyed by deviceUid; every field has a default, so it builds with no arguments.
 */
package za.co.jalravia.consumer.api.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class PushDevice(
    @PrimaryKey var deviceUid: String = "",
    var smartAppId: String = "",
    var description: String = "",
    var carrierToken: String? = null
)
