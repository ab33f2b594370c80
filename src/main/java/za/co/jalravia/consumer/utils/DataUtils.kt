/*
 * Joins API vehicles with their statuses into domain Vehicle objects, keeping the input order. A
 * vehicle is dropped when no status has its id. It is also dropped when filtering is on, a context
 * is given, and its SHOW_ON_MOBILE function is not enabled.
 */
package za.co.jalravia.consumer.utils

import android.content.Context

import za.co.jalravia.consumer.api.models.Vehicle
import za.co.jalravia.consumer.api.models.VehicleStatus
import za.co.jalravia.consumer.utils.functionUtils.FunctionChecker
import za.co.jalravia.consumer.utils.functionUtils.FunctionName
import za.co.jalravia.consumer.utils.functionUtils.FunctionState

class DataUtils {
    companion object {

        fun mapToOldVehicles(
            context: Context?,
            vehicles: List<Vehicle>,
            vehicleStatuses: List<VehicleStatus>,
            filter: Boolean = true
        ): List<za.co.jalravia.consumer.domains.Vehicle> {

            return vehicles.map {
                var shouldDisplay = true

                // Filtering is skipped when the context is null, so every vehicle with a status is
                // kept.
                if (filter && context != null) {
                    shouldDisplay = FunctionChecker().getFunctionState(
                        context,
                        it.id,
                        FunctionName.SHOW_ON_MOBILE
                    ) == FunctionState.ENABLED
                }

                if (shouldDisplay)
                    // Only the first status whose vehicleId matches is used; any later duplicates
                    // are ignored.
                    vehicleStatuses.firstOrNull { status -> status.vehicleId == it.id }
                        ?.let { status ->
                            za.co.jalravia.consumer.domains.Vehicle(
                                it,
                                status
                            )
                        } else
                    null

            }
                .filterNotNull()
                .castListToArrayList()

        }

    }

}
