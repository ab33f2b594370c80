/*
 * Pairs a ticket with a user; neither value may be null.
 */
package za.co.jalravia.consumer.api.models

data class SecurityTicketDismiss(val ticket: String, val user: String)
