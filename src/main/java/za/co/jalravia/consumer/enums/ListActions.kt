/*
 * Two map display modes, each paired with a readable name.
 */
package za.co.jalravia.consumer.enums

enum class ListActions(val actionName: String) {
    MAP("Standard Map"), HYBRID("Hybrid Map")
}
