/*
 * Room entity holding one function's name, state, classification and identifier, filled either by
 * Room itself or copied from an API FunctionInfo through the secondary constructor.
 */
package za.co.jalravia.consumer.db.roomDatabase

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import za.co.jalravia.consumer.api.models.FunctionInfo

@Entity
data class SliderFunction(
        @PrimaryKey(autoGenerate = true) var id: Int,
        var name: String?,
        var state: String?,
        var classification: String?,
        var identifier: String?
) {
    @Ignore
    constructor(functionInfo: FunctionInfo)
            : this(0,null,null,
            null,null) {
        name = functionInfo.name
        state = functionInfo.state
        classification = functionInfo.classification
        identifier = functionInfo.identifier
    }
}
