/*
 * List answer whose position details arrive under value, non-null here.
 */
package za.co.jalravia.consumer.api.models.responses

import za.co.jalravia.consumer.api.models.VehiclePositionDetails

data class VehicleBehaviourPositionDetailsResponse(var value: List<VehiclePositionDetails>)
