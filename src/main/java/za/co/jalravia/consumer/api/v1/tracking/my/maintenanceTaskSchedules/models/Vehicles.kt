package za.co.jalravia.consumer.api.v1.tracking.my.maintenanceTaskSchedules.models

/**
 * A vehicle of a reminder, with when its next task falls due.
 */
class Vehicles {
    /**
     * Every field is nullable and the class has no constructor arguments, so Gson can fill any
     * subset.
     */
    var vehicleId: Long? = null
    var hasAccess: Boolean? = null
    var vehicleContractuallyValid: Boolean? = null
    var notificationSent: Boolean? = null
    var nextTaskOnDateTime: String? = null
    var nextTaskOnOdo: Long? = null
    var openTaskId: Long? = null
}
