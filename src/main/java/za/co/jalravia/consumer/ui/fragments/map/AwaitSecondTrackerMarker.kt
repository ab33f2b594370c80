/*
 * Awaits the second tracker marker graphic, giving null straight away when no deferred value
 * exists.
 */
package za.co.jalravia.consumer.ui.fragments.map

import com.esri.arcgisruntime.mapping.view.Graphic

import kotlinx.coroutines.Deferred

internal suspend fun awaitSecondTrackerMarker(trackerMarker: Deferred<Graphic>?): Graphic? {
    return trackerMarker?.await()
}
