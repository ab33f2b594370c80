package za.co.jalravia.consumer.api.v1.tracking.my.bluetoothAccessory.models

/**
 * Where a pairing scenario stands: the state reached, the actions the user may trigger next and
 * the instructions to show.
 */
data class ScenarioState(
    val scenarioId: String? = null,
    val stateId: Int = 0,
    val isCompleted: Boolean = false,
    val activity: String? = null,
    val triggers: List<Trigger> = emptyList(),
    val userInstructions: List<UserInstruction> = emptyList()
) {
    /**
     * Every ScenarioState parameter has a default, so Kotlin makes a no-arg constructor and Gson
     * keeps these defaults for missing fields.
     */
    data class Trigger(val id: Int, val description: String)

    data class UserInstruction(val description: String)
}
