/*
 * Wraps a list of unit statuses. hasData returns false only when that list is empty.
 */
package za.co.jalravia.consumer.api.models.responses

import za.co.jalravia.consumer.api.models.UnitStatus

data class UnitStatusesResponse(var value: List<UnitStatus>) {
    fun hasData() = value.isNotEmpty()
}
