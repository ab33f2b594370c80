/*
 * Stores Report rows through BaseDao, reads all of them once from a coroutine, and deletes them
 * all in one statement.
 */
package za.co.jalravia.consumer.db.dao

import androidx.room.Dao
import androidx.room.Query
import za.co.jalravia.consumer.api.v1.tracking.my.reports.models.Report

@Dao
interface ReportsDao : BaseDao<Report> {
    @Query("DELETE FROM Report")
    suspend fun clear()

    @Query("SELECT * FROM Report")
    suspend fun getAllReports(): List<Report>
}
