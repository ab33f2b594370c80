/*
 * Four nullable text fields: name, state, classification and identifier.
 */
package za.co.jalravia.consumer.api.models

data class FunctionInfo(
    var name: String?,
    var state: String?,
    var classification: String?,
    var identifier: String?
)
