package za.co.jalravia.consumer.api.v1.contentManagement.applicationGuid.content

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

import za.co.jalravia.consumer.api.models.Content
import za.co.jalravia.consumer.api.models.responses.ODataResponse
import za.co.jalravia.consumer.db.roomDatabase.EmergencyNumbers

interface ContentAPI {
    /**
     * The leading slash makes this path replace any path in the base URL. The escaped \$ keeps
     * Kotlin from treating $filter as a template, so the query is sent as $filter.
     */
    @GET("/v1/contentManagement/{applicationGuid}/Content")
    suspend fun getContent(
        @Path("applicationGuid") applicationId: String,
        @Query("\$filter") filter: String? = null
    ): ODataResponse<Content>?
}

/**
 * The emergency numbers are the content item with the given id; null when there is none.
 */
suspend fun getEmergencyNumbers(api: ContentAPI, appId: String, id: String): EmergencyNumbers? =
    api.getContent(appId, "id eq '$id'")?.value?.firstOrNull()?.let { EmergencyNumbers(it) }
