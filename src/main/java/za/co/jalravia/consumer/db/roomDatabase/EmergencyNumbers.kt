package za.co.jalravia.consumer.db.roomDatabase

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import za.co.jalravia.consumer.api.enums.EmergencyNumberType
import za.co.jalravia.consumer.api.models.Content

/**
 * The single row of emergency numbers: each pair's key is an [EmergencyNumberType.type], its
 * value the number.
 */
@Entity
data class EmergencyNumbers(
    @PrimaryKey var id: Int = 1,
    var numbers: List<DynamicContentData>
) {
    /**
     * Always id 1, so inserting with REPLACE overwrites the previous numbers instead of adding a
     * row.
     */
    @Ignore
    constructor(content: Content) : this(1, content.data.map { DynamicContentData(it.key, it.value) })

    /** Empty when the number is not known. */
    fun getItem(type: EmergencyNumberType): String =
        numbers.firstOrNull { it.key.equals(type.type, true) }?.value ?: ""
}
