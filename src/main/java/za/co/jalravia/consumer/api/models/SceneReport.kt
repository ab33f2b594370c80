/*
 * Report of an incident scene: its id, narratives, drop-offs and attachment strings.
 */
package za.co.jalravia.consumer.api.models

data class SceneReport(
    var id: Int,
    var emsNarrative: String?,
    var emsDropOff: String?,
    var attachments: List<String>?,
    var roadsideNarrative: String?,
    var roadsideDropOff: String?
)
