/*
 * Generic write calls that every DAO extending this interface gets for its own entity type.
 */
package za.co.jalravia.consumer.db.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<T> {
    /**
     * REPLACE: a row with a clashing primary key is replaced, and the returned Long is the new row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItem(item: T): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(items: List<@JvmSuppressWildcards T>): List<Long>

    @Delete
    suspend fun deleteItem(item: T)

    /**
     * Returns how many rows matched the item's primary key and were updated, 0 when none did.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateItem(item: T): Int
}
