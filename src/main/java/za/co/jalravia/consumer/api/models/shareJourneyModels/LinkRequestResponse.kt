/*
 * Wraps a list of vehicle link records returned together as one value.
 */
package za.co.jalravia.consumer.api.models.shareJourneyModels

data class LinkRequestResponse(val value:List<VehicleLinkInfo>) {

}
