/*
 * Describes a list of maintenance schedules in one of three states, made through the companion:
 * the shared LOADING value, load for LOADED, or fromError for ERROR.
 */
package za.co.jalravia.consumer.model

import za.co.jalravia.consumer.api.models.PushDevice
import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskSchedules

data class ReminderListDataState(
        val state: State,
        var reminders: List<MaintenanceTaskSchedules>? = null,
        var pushDevices: List<PushDevice>? = null,
        val error: Throwable? = null
) {
    enum class State {
        LOADING,
        ERROR,
        LOADED
    }

    companion object {
        val LOADING = ReminderListDataState(ReminderListDataState.State.LOADING)

        /**
         * The reminders argument may be null, so a LOADED state does not guarantee a list.
         */
        fun load(reminders: List<MaintenanceTaskSchedules>?) = ReminderListDataState(
                state = ReminderListDataState.State.LOADED,
                reminders = reminders
        )

        fun fromError(throwable: Throwable) = ReminderListDataState(
                state = ReminderListDataState.State.ERROR,
                error = throwable
        )
    }
}
