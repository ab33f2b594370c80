/*
 * Retrofit call that reads the enum types registered under a name through an OData function.
 */
package za.co.jalravia.consumer.api.v1.enumTypes

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import za.co.jalravia.consumer.api.models.responses.ODataResponse
import za.co.jalravia.consumer.api.v1.enumTypes.models.EnumType

interface EnumTypesAPI {
    /**
     * name sits between single quotes, so it is sent as an OData string literal.
     */
    @GET("/v1/EnumTypes/VehicleFunction.GetEnumTypesForName(name='{name}')")
    suspend fun getEnumTypesForName(@Path("name") name: String, @Query("\$expand") expand: String): ODataResponse<EnumType>?
}
