/*
 * Message-only Exception subclass, kept apart from MaintenanceTaskException in catch blocks.
 */
package za.co.jalravia.consumer.exceptions

class MaintenanceTaskScheduleNotFoundException(message: String) : Exception(message)
