/*
 * Request body with a single field that sets the alias.
 */
package za.co.jalravia.consumer.api.models.patchModels

data class AliasPatch(val alias: String)
