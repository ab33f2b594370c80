/*
 * Wraps a list of trip details in one mutable value field.
 */
package za.co.jalravia.consumer.api.models.responses

import za.co.jalravia.consumer.api.models.VehicleBehaviourTripDetail

data class VehicleBehaviourTripDetailResponse(var value: List<VehicleBehaviourTripDetail>)
