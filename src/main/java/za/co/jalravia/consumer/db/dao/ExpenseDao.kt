package za.co.jalravia.consumer.db.dao

import androidx.room.Dao

/** Expenses are read from the server only; the repository holds this DAO but calls nothing on it. */
@Dao
interface ExpenseDao
