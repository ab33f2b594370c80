package za.co.jalravia.consumer.api.models.responses

/**
 * The OData collection envelope: the entities of a list answer arrive under value.
 */
data class ODataResponse<T>(val value: List<T>)
