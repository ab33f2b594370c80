/*
 * Wraps a list of behaviour details in one mutable value field.
 */
package za.co.jalravia.consumer.api.models.responses

import za.co.jalravia.consumer.api.models.VehicleBehaviourDetails

data class VehicleBehaviourDetailsResponse(var value: List<VehicleBehaviourDetails>)
