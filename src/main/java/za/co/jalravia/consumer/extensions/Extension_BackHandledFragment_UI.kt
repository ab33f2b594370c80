/*
 * Fragment UI helpers: one shows or hides views according to a vehicle function's state, and the
 * other fetches the activity's custom action bar view.
 */
package za.co.jalravia.consumer.extensions

import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import za.co.jalravia.consumer.ui.fragments.BackHandledFragment
import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker
import za.co.jalravia.consumer.utils.functionUtils.FunctionName
import za.co.jalravia.consumer.utils.functionUtils.FunctionState

fun BackHandledFragment.setViewsForFunction(vehicleId: Int, functionName: FunctionName, vararg views: View) {
    // Returns without touching any view when none are passed or the fragment has no context, which
    // also keeps requireContext below from throwing.
    if (views.isEmpty() || context == null)
        return
    val functionChecker = FunctionChecker()
    val requiredVisibility = if (functionChecker.getFunctionState(requireContext(),
                    vehicleId, functionName) == FunctionState.ENABLED) View.VISIBLE else View.GONE
    views.forEach {
        it.visibility = requiredVisibility
    }
}

fun Fragment.getActionBarView(): View? {
    return (activity as? AppCompatActivity)?.supportActionBar?.customView
}
