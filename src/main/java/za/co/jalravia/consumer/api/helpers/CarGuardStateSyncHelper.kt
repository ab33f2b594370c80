/*
 * Holds shared car guard bookkeeping in a singleton object: vehicles changed through dialogs,
 * dialogs raised from the home screen, vehicles with notifications and a flag for that response.
 * It also checks whether a vehicle's car guard slider function is enabled.
 */
package za.co.jalravia.consumer.api.helpers

import android.content.Context

import za.co.jalravia.consumer.domains.Vehicle
import za.co.jalravia.consumer.model.CarGuardTriggeredRepeatDialogModel
import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker
import za.co.jalravia.consumer.utils.functionUtils.FunctionName
import za.co.jalravia.consumer.utils.functionUtils.FunctionState

object CarGuardStateSyncHelper {

    val vehiclesChangedThroughDialog: HashMap<Long, CarGuardTriggeredRepeatDialogModel> = hashMapOf()
    val dialogsRaisedForCarGuardTriggeredFromHomeScreen: ArrayList<Int> = arrayListOf<Int>()
    var vehiclesWithCarGuardNotifications: ArrayList<Int> = arrayListOf()
    var hasReceivedVehiclesWithCarGuardNotificationsResponse = false
    var pendingVehiclesAfterNotificationCreatedForHome: ArrayList<Int> = arrayListOf()
     const val CAR_GUARD_STATE_ACTIVATED = "Activated"
     const val CAR_GUARD_STATE_DEACTIVATED = "Deactivated"
    private val functionChecker = FunctionChecker()

    /**
     * Clears only the two dialog collections; the notification lists and the response flag keep
     * their values.
     */
    fun reinitializeCarGuardForDisplayOfScreen() {
        vehiclesChangedThroughDialog.clear()
        dialogsRaisedForCarGuardTriggeredFromHomeScreen.clear()
    }

    fun userHasCarGuardOnProfile(vehicle: Vehicle, context: Context): Boolean {
        // The vehicle id is converted with toInt to match the checker's Int id. Any state other
        // than ENABLED gives false.
        val carGuardState = functionChecker.getFunctionState(context, vehicle.id.toInt(), FunctionName.NOTIFICATIONS_CAR_GUARD_SLIDER)

        return (carGuardState == FunctionState.ENABLED)
    }
}
