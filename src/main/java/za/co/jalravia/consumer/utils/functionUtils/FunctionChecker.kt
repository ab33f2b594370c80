package za.co.jalravia.consumer.utils.functionUtils

import android.content.Context
import android.view.View
import java.util.Hashtable
import za.co.jalravia.consumer.db.repo.ProfileFunctionRepository

/** Reads the functions of the vehicles' profiles from the Room copy (on the calling thread). */
class FunctionChecker {
    /**
     * One repository query per call, run on the calling thread. A function the profile lacks comes
     * back null and maps to DISABLED.
     */
    fun getFunctionState(context: Context, vehicleId: Int, functionName: FunctionName): FunctionState {
        val function = ProfileFunctionRepository.getInstance(context).getFunctionForProfileUnsafe(vehicleId, functionName.name)
        return FunctionState.fromServerState(function?.state)
    }

    /**
     * One query per name. A name given twice is looked up twice and keeps one key.
     */
    fun getAllFunctionStates(context: Context, vehicleId: Int, vararg functionNames: FunctionName): Hashtable<FunctionName, FunctionState> {
        val states = Hashtable<FunctionName, FunctionState>()
        functionNames.forEach { states[it] = getFunctionState(context, vehicleId, it) }
        return states
    }

    /** True when some vehicle has the function enabled. */
    fun hasAtLeastOneEnabled(context: Context, functionName: FunctionName): Boolean =
        ProfileFunctionRepository.getInstance(context).getFunctionByNameUnsafe(functionName.name).orEmpty()
            .any { FunctionState.fromServerState(it.state) == FunctionState.ENABLED }

    /**
     * Stops at the first enabled function. With no names, the result is false.
     */
    fun hasAtLeastOneFunctionEnabled(context: Context, vehicleId: Int, vararg functionNames: FunctionName): Boolean =
        functionNames.any { getFunctionState(context, vehicleId, it) == FunctionState.ENABLED }

    /** Shows the views when the function is enabled for the vehicle, otherwise removes them. */
    fun setViewForFunction(context: Context, vehicleId: Int, functionName: FunctionName, vararg views: View) {
        // GONE rather than INVISIBLE, so the hidden views free their layout space.
        val visibility = if (getFunctionState(context, vehicleId, functionName) == FunctionState.ENABLED) View.VISIBLE else View.GONE
        views.forEach { it.visibility = visibility }
    }
}
