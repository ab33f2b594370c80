/*
 * Fixed phone numbers in international format, one for each contact constant.
 */
package za.co.jalravia.consumer.api.enums

enum class EmergencyContacts(val number: String) {
   EMERGENCY_RECOVERY_NUMBER("+27800000001"),
   CONTRACT_UPGRADE_NUMBER("+27110000002")

}
