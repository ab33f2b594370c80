/*
 * Message-only Exception subclass that callers can catch as its own type.
 */
package za.co.jalravia.consumer.exceptions

class MaintenanceTaskException(message: String) : Exception(message)
