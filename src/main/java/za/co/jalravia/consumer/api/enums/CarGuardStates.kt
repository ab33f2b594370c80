/*
 * Car guard states, each paired with the lowercase state string it carries.
 */
package za.co.jalravia.consumer.api.enums

enum class CarGuardStates(val state: String) {
    CAR_GUARD_ACTIVATED("activated"),
    CAR_GUARD_DEACTIVATED("deactivated"),
    CAR_GUARD_TRIGGERED("triggered"),
    CAR_GUARD_UNKNOWN("unknown")
}
