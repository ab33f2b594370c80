/*
 * Retrofit endpoints for the signed-in user's identity record: read it with chosen related
 * entities expanded, patch some of its fields, or replace its settings.
 */
package za.co.jalravia.consumer.api.v1.contractManagement.my.identity

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import za.co.jalravia.consumer.api.models.userInfoModels.UserInfo
import za.co.jalravia.consumer.api.models.userInfoModels.UserSettings

interface IdentityAPI {
    /**
     * fields is sent as the OData $expand list, so related entities appear in the result only when
     * they are named there.
     */
    @GET("/v1/contractManagement/my/Identity")
    suspend fun getIdentity(@Query("\$expand") fields: String): UserInfo?

    @PATCH("/v1/contractManagement/my/Identity({userId})")
    suspend fun updateIdentity(@Path("userId") userId: String, @Body identity: HashMap<String, String>): Response<Unit>

    /**
     * PUT sends the whole UserSettings body, while updateIdentity above PATCHes only the keys put
     * in its map; both return the raw Response, so the caller checks the status.
     */
    @PUT("/v1/contractManagement/my/Identity({userId})/UserSettings")
    suspend fun updateUserSettings(@Path("userId") userId: String, @Body settings: UserSettings): Response<Unit>
}
