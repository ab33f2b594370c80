/*
 * Declares one Retrofit call that fetches a single unit's configuration, with the unit id inside
 * the OData key parentheses.
 */
package za.co.jalravia.consumer.api.v1.tracking.my.unitConfigurations

import retrofit2.http.GET
import retrofit2.http.Path

import za.co.jalravia.consumer.api.models.UnitConfiguration

interface UnitConfigurationsAPI {
    @GET("/v1/tracking/my/UnitConfigurations({unitId})")
    suspend fun getUnitConfiguration(@Path("unitId") unitId: String): UnitConfiguration?
}
