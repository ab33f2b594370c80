/*
 * Wraps a single ticket string, which is allowed to be null.
 */
package za.co.jalravia.consumer.api.models

data class SecurityTicket(val ticket: String?)
