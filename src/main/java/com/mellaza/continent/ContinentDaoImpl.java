/*
 * Stores Continent rows in the continents table of a Room database and reads them back as
 * Continent objects. The constructor builds an insert adapter and a shared delete statement once,
 * and later calls reuse them. Each query instead takes a pooled RoomSQLiteQuery and hands it back
 * when finished. Reads map the id, name and label columns by name, and NULL text stays null. Each
 * write wraps its statement in a transaction that commits only if the statement finishes without
 * throwing.
 */
package com.mellaza.continent;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mellaza.common.models.station.waypoint.Continent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContinentDaoImpl implements ContinentDao {
  private final RoomDatabase __db;

  // Reused by every insert call; it binds id, name and label to the three placeholders in that
  // order.
  private final EntityInsertionAdapter<Continent> __insertionAdapterOfContinent;

  // Cached DELETE statement; acquire hands it out and release must follow so later deleteAll calls
  // can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ContinentDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContinent = new EntityInsertionAdapter<Continent>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: on a key or uniqueness conflict, SQLite drops the existing row and writes
        // the new one, so re-inserting the same continents does not throw.
        return "INSERT OR REPLACE INTO `continents` (`id`,`name`,`label`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Continent value) {
        // Placeholder indexes are 1-based and follow the column list in createQuery; null strings
        // go through bindNull instead of bindString.
        stmt.bindLong(1, value.getId());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabel());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM continents";
        return _query;
      }
    };
  }

  // Looks up one continent; acquire(_sql, 1) sizes the pooled query for the single id argument.
  @Override
  public Continent findById(int id) {
    final String _sql = "SELECT * FROM continents WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room check that this blocking query is not being issued inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor and without a cancellation signal; the cursor must be closed
    // in the finally block.
    final Cursor _cursorIndices = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so SELECT * does not depend on column order, but a missing
      // column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "name");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "label");
      final Continent _result;
      // Only the first row is mapped; when no row has the id the result is null, for example
      // findById(99) on an empty table.
      if(_cursorIndices.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursorIndices.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursorIndices.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursorIndices.getString(_cursorIndexOfName);
        }
        final String _tmpLabel;
        if (_cursorIndices.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursorIndices.getString(_cursorIndexOfLabel);
        }
        _result = new Continent(_tmpId,_tmpName,_tmpLabel);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query back to Room's pool run even if mapping throws,
      // so the pooled query is not kept out of reuse.
      _cursorIndices.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after it ends, inside finally,
    // so it returns to the cache even when the delete fails.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marking success commits at endTransaction; if executeUpdateDelete throws, this line is
      // skipped and endTransaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Continent> getAll() {
    final String _sql = "SELECT * FROM continents";
    // No arguments to bind; without an ORDER BY, rows come in whatever order SQLite returns them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursorIndices = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "name");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "label");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<Continent> _result = new ArrayList<Continent>(_cursorIndices.getCount());
      // The cursor starts before the first row, so moveToNext visits each row, the first included,
      // exactly once.
      while(_cursorIndices.moveToNext()) {
        final Continent _item;
        final int _tmpId;
        _tmpId = _cursorIndices.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursorIndices.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursorIndices.getString(_cursorIndexOfName);
        }
        final String _tmpLabel;
        if (_cursorIndices.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursorIndices.getString(_cursorIndexOfLabel);
        }
        _item = new Continent(_tmpId,_tmpName,_tmpLabel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursorIndices.close();
      _statement.release();
    }
  }

  // All continents of one call share one transaction: with three continents, either all three rows
  // are written or, if any insert throws, none are kept.
  @Override
  public void insert(Continent... continents) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContinent.insert(continents);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed, since every column maps to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
