/*
 * Wraps behaviour information in a read-only field named values, where the other responses use a
 * mutable value.
 */
package za.co.jalravia.consumer.api.models.responses

import za.co.jalravia.consumer.api.models.VehicleBehaviourInformation

data class VehicleBehaviourInformationResponse(val values: List<VehicleBehaviourInformation>)
