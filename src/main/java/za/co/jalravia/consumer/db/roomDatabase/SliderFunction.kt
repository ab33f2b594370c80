package za.co.jalravia.consumer.db.roomDatabase

import za.co.jalravia.consumer.api.models.FunctionInfo

/**
 * Room-facing copy of a FunctionInfo; id defaults to 0 when built from the API model.
 */
data class SliderFunction(
        var id: Int,
        var name: String?,
        var state: String?,
        var classification: String?,
        var identifier: String?
) {
    constructor(functionInfo: FunctionInfo)
            : this(0,null,null,
            null,null) {
        // Only the four descriptive fields are copied; id stays 0.
        name = functionInfo.name
        state = functionInfo.state
        classification = functionInfo.classification
        identifier = functionInfo.identifier
    }
}
