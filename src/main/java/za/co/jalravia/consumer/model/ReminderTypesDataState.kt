/*
 * Carries the result of loading the service, vehicle licence and driver licence reminder types as
 * one immutable value tagged by a State, and the companion factories set the tag together with the
 * fields that match it.
 */
package za.co.jalravia.consumer.model

import za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models.MaintenanceTaskTypes

data class ReminderTypesDataState(val state : State,
                                  val serviceType : MaintenanceTaskTypes? = null,
                                  val vehicleLicenceType : MaintenanceTaskTypes? = null,
                                  val driverLicenceType : MaintenanceTaskTypes? = null,
                                  val error : Throwable? = null){

    companion object{
        /**
         * A single shared instance in which all optional fields are null.
         */
        val LOADING = ReminderTypesDataState(State.LOADING)

        fun load(serviceType: MaintenanceTaskTypes?,
                 vehicleLicenceType: MaintenanceTaskTypes?,
                 driverLicenceType: MaintenanceTaskTypes?) = ReminderTypesDataState(State.LOADED,
                 serviceType, vehicleLicenceType, driverLicenceType)

        /**
         * An error value keeps all three types null.
         */
        fun fromError(throwable: Throwable) = ReminderTypesDataState(State.ERROR, error = throwable)
    }

    enum class State{
        LOADING, ERROR, LOADED
    }
}
