/*
 * Persists Country rows in the countries table of a Room database and reads them back, either all
 * at once or filtered by continent id. The constructor compiles an insert adapter and a shared
 * delete statement once, and later calls reuse them. Each read takes a pooled RoomSQLiteQuery and
 * releases it when done. The continent id is a nullable Integer: it is bound as SQL NULL when
 * absent and read back as null. Writes commit only when their statement finishes without throwing.
 */
package com.mellaza.country;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mellaza.common.models.station.waypoint.Country;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CountryDaoImpl implements CountryDao {
  private final RoomDatabase __db;

  // Reused by every insert call; it binds id, name, label and continent_id to the four
  // placeholders in that order.
  private final EntityInsertionAdapter<Country> __insertionAdapterOfCountry;

  // Cached DELETE statement that acquire hands out and release returns after each deleteAll.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CountryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountry = new EntityInsertionAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT: a constraint conflict such as a duplicate key throws from insert instead of
        // replacing the existing row.
        return "INSERT OR ABORT INTO `countries` (`id`,`name`,`label`,`continent_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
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
        // A country without a continent is stored as NULL in continent_id, not as 0.
        if (value.getContinentId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getContinentId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM countries";
        return _query;
      }
    };
  }

  // Reads the whole table; zero bound arguments, and no ORDER BY, so row order is SQLite's own.
  @Override
  public List<Country> getAll() {
    final String _sql = "SELECT * FROM countries";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursorIndices = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name once before the loop; a missing column throws before any row
      // is mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "name");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "label");
      final int _cursorIndexOfContinentId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "continent_id");
      final List<Country> _result = new ArrayList<Country>(_cursorIndices.getCount());
      while(_cursorIndices.moveToNext()) {
        final Country _item;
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
        final Integer _tmpContinentId;
        // A NULL continent_id becomes a null Integer rather than 0, so continent 0 and no
        // continent stay distinguishable.
        if (_cursorIndices.isNull(_cursorIndexOfContinentId)) {
          _tmpContinentId = null;
        } else {
          _tmpContinentId = _cursorIndices.getInt(_cursorIndexOfContinentId);
        }
        _item = new Country(_tmpId,_tmpName,_tmpLabel,_tmpContinentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping fails.
      _cursorIndices.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction, so it is returned even when the delete throws.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Skipped if the delete throws, in which case endTransaction rolls the transaction back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // With OR ABORT, a conflict on the second of three countries throws; setTransactionSuccessful is
  // then skipped and endTransaction rolls back the first row too, so nothing from the batch stays.
  @Override
  public void insert(Country... countries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCountry.insert(countries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Country> getByContinentId(int continent_id) {
    // Rows whose continent_id is NULL never match, since NULL = ? is not true in SQL;
    // getByContinentId(2) returns only countries stored with continent 2.
    final String _sql = "SELECT * FROM countries WHERE continent_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, continent_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursorIndices = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "name");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "label");
      final int _cursorIndexOfContinentId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "continent_id");
      // An unknown continent id yields an empty list rather than null.
      final List<Country> _result = new ArrayList<Country>(_cursorIndices.getCount());
      while(_cursorIndices.moveToNext()) {
        final Country _item;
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
        final Integer _tmpContinentId;
        if (_cursorIndices.isNull(_cursorIndexOfContinentId)) {
          _tmpContinentId = null;
        } else {
          _tmpContinentId = _cursorIndices.getInt(_cursorIndexOfContinentId);
        }
        _item = new Country(_tmpId,_tmpName,_tmpLabel,_tmpContinentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on both success and failure, so the query always goes back to Room's pool.
      _cursorIndices.close();
      _statement.release();
    }
  }

  // Empty: every column maps to int, Integer or String without converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
