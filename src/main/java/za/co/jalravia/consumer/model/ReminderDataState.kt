/*
 * Holds the state of a single maintenance reminder screen: the available task types, any existing
 * schedule, an error, and the selected type, device and vehicle. The companion builds the LOADING,
 * READY and ERROR states. The selection fields are var, so they can change on an existing
 * instance.
 */
package za.co.jalravia.consumer.model

import za.co.jalravia.consumer.api.models.PushDevice
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskSchedules
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskTypes
import za.co.jalravia.consumer.domains.Vehicle

data class ReminderDataState(
    val state: State = ReminderDataState.State.LOADING,
    val reminder: MaintenanceTaskSchedules? = null,
    val types: List<MaintenanceTaskTypes>? = null,
    val exception: Throwable? = null,
    var selectedType: MaintenanceTaskTypes? = null,
    var selectedDevice: PushDevice? = null,
    var selectedVehicle: Vehicle? = null
) {
    enum class State {
        LOADING,
        ERROR,
        SUBMITTED,
        READY,
        /**
         * No factory here produces SUBMITTING or SUBMITTED, so these states need the constructor
         * or copy with that state.
         */
        SUBMITTING
    }

    companion object {
        val LOADING = ReminderDataState()

        /**
         * The reminder may be null, which gives a READY state with types but no existing schedule.
         */
        fun withInfo(types: List<MaintenanceTaskTypes>, reminder: MaintenanceTaskSchedules?) = ReminderDataState(
            state = State.READY,
            reminder = reminder,
            types = types
        )

        fun withError(throwable: Throwable) = ReminderDataState(
            state = State.ERROR,
            exception = throwable
        )
    }
}
