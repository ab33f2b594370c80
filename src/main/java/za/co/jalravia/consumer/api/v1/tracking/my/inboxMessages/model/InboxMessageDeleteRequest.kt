/*
 * Body of deleteInboxMessages carrying a vehicle id.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.inboxMessages.model

data class InboxMessageDeleteRequest(val vehicleId: Int)
