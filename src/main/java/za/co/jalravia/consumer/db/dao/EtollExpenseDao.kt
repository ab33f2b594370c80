/*
 * Room access to EtollExpense rows: the inherited BaseDao writes plus a clear that deletes every
 * row.
 */
package za.co.jalravia.consumer.db.dao

import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.api.v1.tracking.my.etolls.models.EtollExpense

@Dao
interface EtollExpenseDao : BaseDao<EtollExpense> {
    @Query("DELETE FROM EtollExpense")
    suspend fun clear()
}
