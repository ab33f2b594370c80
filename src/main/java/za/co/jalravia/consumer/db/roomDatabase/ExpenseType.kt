/*
 * Room row of an expense type: its id and an optional description.
 */
package za.co.jalravia.consumer.db.roomDatabase

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class ExpenseType(
    @PrimaryKey var id: Int,
    var expenseTypeDescription: String?
)
