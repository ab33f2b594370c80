/*
 * Emergency number types, each carrying the readable label that serves as its type string.
 */
package za.co.jalravia.consumer.api.enums

enum class EmergencyNumberType(val type: String) {
    ROAD_SIDE_ASSISTANCE("Road Side Assistance"),
    EMERGENCY_RECOVERY_ASSISTANCE("Emergency Recovery Assistance"),

    EMERGENCY_MEDICAL_ASSISTANCE("Emergency Medical Assistance"),
    RESPONSE_SLIDER("Response Slider")

}
