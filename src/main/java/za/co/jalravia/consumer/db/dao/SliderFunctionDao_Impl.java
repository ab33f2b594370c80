/*
 * Room data access implementation for the SliderFunction table, built around one RoomDatabase
 * handle. The constructor prepares reusable insert, delete, update and clear-table statements
 * once. Each write method hands a Callable to CoroutinesRoom.execute, which runs it and resumes
 * the given Continuation with the Callable's result. Each write runs inside its own transaction
 * that is marked successful only after the statement completes, so a thrown error rolls it back.
 * The two read methods block instead: they query on the calling thread and map each cursor row
 * into a new SliderFunction.
 */
package za.co.jalravia.consumer.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import za.co.jalravia.consumer.db.roomDatabase.SliderFunction;

public final class SliderFunctionDao_Impl implements SliderFunctionDao {
  /**
   * Database shared by every adapter and statement below; each write opens and ends its
   * transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds INSERT OR REPLACE statements and serves both the single-item and the list insert.
   */
  private final EntityInsertionAdapter<SliderFunction> __insertionAdapterOfSliderFunction;

  /**
   * Deletes by primary key only; the other fields of the passed entity are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<SliderFunction> __deletionAdapterOfSliderFunction;

  /**
   * Rewrites every column of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<SliderFunction> __updateAdapterOfSliderFunction;

  /**
   * A single DELETE statement reused across calls; each use must acquire it and then release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearDatabase;

  public SliderFunctionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSliderFunction = new EntityInsertionAdapter<SliderFunction>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, so an entity whose id is still 0 is not stored
        // with 0 as its key. OR REPLACE deletes and replaces a row with a conflicting key instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `SliderFunction` (`id`,`name`,`state`,`classification`,`identifier`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SliderFunction value) {
        // Bind positions follow the column order of the query: 1 id, 2 name, 3 state, 4
        // classification, 5 identifier. Each null string is bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getState() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getState());
        }
        if (value.getClassification() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClassification());
        }
        if (value.getIdentifier() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdentifier());
        }
      }
    };
    this.__deletionAdapterOfSliderFunction = new EntityDeletionOrUpdateAdapter<SliderFunction>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SliderFunction` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SliderFunction value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSliderFunction = new EntityDeletionOrUpdateAdapter<SliderFunction>(__db) {
      @Override
      public String createQuery() {
        // Parameter 6 repeats the id for the WHERE clause, so the id column is set to its own
        // value. OR REPLACE resolves a constraint conflict by removing the conflicting row instead
        // of aborting.
        return "UPDATE OR REPLACE `SliderFunction` SET `id` = ?,`name` = ?,`state` = ?,`classification` = ?,`identifier` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SliderFunction value) {
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getState() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getState());
        }
        if (value.getClassification() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClassification());
        }
        if (value.getIdentifier() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIdentifier());
        }
        // Same id as parameter 1, so the row is located by the entity's current id.
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfClearDatabase = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SliderFunction";
        return _query;
      }
    };
  }

  @Override
  public Object insertItem(final SliderFunction sliderFunction,
      Continuation<? super Long> continuation) {
    // The true argument tells Room the block runs in a transaction. The value the Callable returns
    // is what the continuation resumes with.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id SQLite reports for this insert.
          final Long _result = __insertionAdapterOfSliderFunction.insertAndReturnId(sliderFunction);
          // Without this call endTransaction rolls the insert back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<SliderFunction> sliderFunction,
      Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // One row id per entity, in input order. All rows commit together, or none do if an
          // exception is thrown.
          final List<Long> _result = __insertionAdapterOfSliderFunction.insertAndReturnIdsList(sliderFunction);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteItem(final SliderFunction sliderFunction,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // No row count is returned; deleting an entity whose id is absent still completes
          // normally.
          __deletionAdapterOfSliderFunction.handle(sliderFunction);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateItem(final SliderFunction sliderFunction,
      Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Holds the number of rows handle changed, which is 0 when no row has the entity's id.
        int _total = 0;
        __db.beginTransaction();
        try {
          _total +=__updateAdapterOfSliderFunction.handle(sliderFunction);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object clearDatabase(Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction and released in finally after endTransaction, so the
        // shared statement goes back for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearDatabase.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfClearDatabase.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public List<SliderFunction> getAllSliders() {
    final String _sql = "SELECT * FROM SliderFunction";
    // The query has no bind arguments, hence the count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room check that this blocking read is not issued from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indices are looked up by name, so the column order of SELECT * does not matter; a missing
      // column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "classification");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      // Presized to the row count; an empty table yields an empty list, not null.
      final List<SliderFunction> _result = new ArrayList<SliderFunction>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SliderFunction _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        // Nullable text columns map to null rather than to an empty string.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final String _tmpClassification;
        if (_cursor.isNull(_cursorIndexOfClassification)) {
          _tmpClassification = null;
        } else {
          _tmpClassification = _cursor.getString(_cursorIndexOfClassification);
        }
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _item = new SliderFunction(_tmpId,_tmpName,_tmpState,_tmpClassification,_tmpIdentifier);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the query object whether mapping succeeds or throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns only the first row whose name equals the argument, or null when none matches. Like
   * getAllSliders, it blocks the calling thread.
   */
  @Override
  public SliderFunction getSliderWithNameUnsafe(String name) {
    final String _sql = "SELECT * FROM SliderFunction WHERE name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, and in SQL name = NULL is never true, so the lookup then returns
    // null.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfClassification = CursorUtil.getColumnIndexOrThrow(_cursor, "classification");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final SliderFunction _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final String _tmpClassification;
        if (_cursor.isNull(_cursorIndexOfClassification)) {
          _tmpClassification = null;
        } else {
          _tmpClassification = _cursor.getString(_cursorIndexOfClassification);
        }
        final String _tmpIdentifier;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmpIdentifier = null;
        } else {
          _tmpIdentifier = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _result = new SliderFunction(_tmpId,_tmpName,_tmpState,_tmpClassification,_tmpIdentifier);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
