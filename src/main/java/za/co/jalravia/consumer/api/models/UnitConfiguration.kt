/*
 * Holds a single nullable value, obcSerial.
 */
package za.co.jalravia.consumer.api.models

data class UnitConfiguration(var obcSerial: String?)
