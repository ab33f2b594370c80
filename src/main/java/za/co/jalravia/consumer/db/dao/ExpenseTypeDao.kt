/*
 * Room DAO for ExpenseType with only the inherited insert, delete and update calls.
 */
package za.co.jalravia.consumer.db.dao

import androidx.room.Dao
import za.co.jalravia.consumer.db.roomDatabase.ExpenseType

@Dao
interface ExpenseTypeDao : BaseDao<ExpenseType>
