/*
 * Wrapper for the JSON value array of vehicle behaviour details.
 */
package za.co.jalravia.consumer.api.v1.models.responses

import za.co.jalravia.consumer.api.models.VehicleBehaviourDetails

data class VehicleBehaviourAverageResponse(var value: List<VehicleBehaviourDetails>)
