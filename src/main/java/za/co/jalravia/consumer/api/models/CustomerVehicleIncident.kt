/*
 * Room entity keyed by incidentId: one incident on a customer vehicle, with nullable responders,
 * scene report and location.
 */
package za.co.jalravia.consumer.api.models

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class CustomerVehicleIncident(
    var customerVehicleId: Int,
    @PrimaryKey var incidentId: Int,
    var provider: String?,
    var type: String?,
    var responderVehicles: List<ResponderVehicle>?,
    var sceneReport: SceneReport?,
    var user: String?,
    var userVehicle: String?,
    var location: IncidentLocation?
)
