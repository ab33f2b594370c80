/*
 * Decides whether a vehicle's car guard layout is shown, from its function state and its status
 * text.
 */
package za.co.jalravia.consumer.api.helpers

import android.content.Context

import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker
import za.co.jalravia.consumer.utils.functionUtils.FunctionName
import za.co.jalravia.consumer.utils.functionUtils.FunctionState

class CarguardVisibilityHelper(val context: Context, private val functionChecker: FunctionChecker = FunctionChecker()) {

    companion object {
        val CAR_GUARD_FUNCTION = FunctionName.NOTIFICATIONS_CAR_GUARD_SLIDER
        const val VEHICLE_MOVING_STATE = "moving"
    }

    fun shouldShowCarGuardLayout(vehicleId: Int, vehicleStatus : String) : Boolean {
       // Needs ENABLED and a status that does not contain "moving" in any case. So "Moving slowly"
       // hides the layout, while "Parked" shows it.
       return functionChecker.getFunctionState(context, vehicleId, CAR_GUARD_FUNCTION ) == FunctionState.ENABLED && !vehicleStatus.contains(VEHICLE_MOVING_STATE, ignoreCase = true)
    }
}
