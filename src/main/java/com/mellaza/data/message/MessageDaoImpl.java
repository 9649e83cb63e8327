/*
 * Stores MessageEntity rows in the messages table of a Room database and reads them back, grouped
 * by com_id. The constructor compiles one insert adapter and three shared delete statements. Each
 * write method acquires its statement, binds it, runs it in a transaction that commits only if
 * nothing throws, and releases it. Each read takes a pooled RoomSQLiteQuery, maps all eleven
 * columns by name and releases the query afterwards. getByComId lists a com_id's messages oldest
 * first, getLatestByComId returns only the newest or null, and deleteAllButLatest keeps the ten
 * newest of one com_id.
 */
package com.mellaza.data.message;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mellaza.common.models.communication.MessageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDaoImpl implements MessageDao {
  private final RoomDatabase __db;

  // Reused by every insert call; it binds eleven values in the column order of its INSERT.
  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  // Shared DELETE for one com_id; its single placeholder is rebound on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByComId;

  // Shared DELETE that empties the whole messages table.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared trimming DELETE with two placeholders, both meant for the same com_id.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllButLatest;

  public MessageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 is written
        // without an id value, while an id of 42 is stored as 42; OR ABORT makes a conflict throw.
        return "INSERT OR ABORT INTO `messages` (`id`,`com_id`,`message_id`,`partner_name`,`from_to`,`message`,`timestamp`,`sent`,`unread_count`,`partner_image_id`,`image_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        // Placeholders 1 to 11 follow the column list; changing the SQL or these indexes alone
        // would put values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getComId());
        stmt.bindLong(3, value.getMessageId());
        if (value.getPartnerName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPartnerName());
        }
        if (value.getFromTo() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFromTo());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMessage());
        }
        stmt.bindLong(7, value.getTimestamp());
        final int _tmp;
        // SQLite has no boolean type, so sent is stored as 1 for true and 0 for false.
        _tmp = value.getSent() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getUnreadCount());
        // Nullable text columns are bound with bindNull when absent rather than passed to
        // bindString.
        if (value.getPartnerImageId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPartnerImageId());
        }
        if (value.getImageId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getImageId());
        }
      }
    };
    this.__preparedStmtOfDeleteByComId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM messages WHERE com_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM messages";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllButLatest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes a com_id's messages except the ten with the largest Timestamp. Example: 13
        // messages for com_id 5 leaves the 10 newest and removes the 3 oldest, and 10 or fewer
        // deletes nothing. Which of several equal timestamps survive at the cutoff is not fixed by
        // the query. SQL identifiers ignore case, so ID and Timestamp match the id and timestamp
        // columns.
        final String _query = "DELETE FROM messages WHERE com_id = ? AND NOT ID in (SELECT ID FROM messages where com_id = ? order by Timestamp desc LIMIT 10)";
        return _query;
      }
    };
  }

  // All messages of one call share a transaction; a constraint failure on any of them throws,
  // setTransactionSuccessful is skipped, and endTransaction rolls back the whole batch.
  @Override
  public void insert(MessageEntity... messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessageEntity.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByComId(long com_id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement may be reused across calls, so com_id is rebound on every call before
    // it runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByComId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, com_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally after endTransaction, so the cached statement is returned even when
      // the delete fails.
      __preparedStmtOfDeleteByComId.release(_stmt);
    }
  }

  @Override
  public List<MessageEntity> getByComId(long com_id) {
    // Ascending timestamp puts the oldest message first; messages with equal timestamps have no
    // defined order between them.
    final String _sql = "SELECT * FROM messages WHERE com_id = ? ORDER BY timestamp";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, com_id);
    // Room check that this blocking read is not issued from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursorIndices = DBUtil.query(__db, _statement, false, null);
    try {
      // All eleven column positions are resolved by name before the loop; a missing column throws
      // before any row is mapped.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "id");
      final int _cursorIndexOfComId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "com_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "message_id");
      final int _cursorIndexOfPartnerName = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "partner_name");
      final int _cursorIndexOfFromTo = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "from_to");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "message");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "timestamp");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "sent");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "unread_count");
      final int _cursorIndexOfPartnerImageId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "partner_image_id");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "image_id");
      // Presized from the row count; a com_id with no messages gives an empty list, not null.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursorIndices.getCount());
      while(_cursorIndices.moveToNext()) {
        final MessageEntity _item;
        final int _tmpId;
        // id is read as int, while com_id, message_id and timestamp are read as long, matching the
        // MessageEntity constructor's parameter types.
        _tmpId = _cursorIndices.getInt(_cursorIndexOfId);
        final long _tmpComId;
        _tmpComId = _cursorIndices.getLong(_cursorIndexOfComId);
        final long _tmpMessageId;
        _tmpMessageId = _cursorIndices.getLong(_cursorIndexOfMessageId);
        final String _tmpPartnerName;
        if (_cursorIndices.isNull(_cursorIndexOfPartnerName)) {
          _tmpPartnerName = null;
        } else {
          _tmpPartnerName = _cursorIndices.getString(_cursorIndexOfPartnerName);
        }
        final String _tmpFromTo;
        if (_cursorIndices.isNull(_cursorIndexOfFromTo)) {
          _tmpFromTo = null;
        } else {
          _tmpFromTo = _cursorIndices.getString(_cursorIndexOfFromTo);
        }
        final String _tmpMessage;
        if (_cursorIndices.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursorIndices.getString(_cursorIndexOfMessage);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursorIndices.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpSent;
        final int _tmp;
        _tmp = _cursorIndices.getInt(_cursorIndexOfSent);
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false.
        _tmpSent = _tmp != 0;
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursorIndices.getInt(_cursorIndexOfUnreadCount);
        final String _tmpPartnerImageId;
        if (_cursorIndices.isNull(_cursorIndexOfPartnerImageId)) {
          _tmpPartnerImageId = null;
        } else {
          _tmpPartnerImageId = _cursorIndices.getString(_cursorIndexOfPartnerImageId);
        }
        final String _tmpImageId;
        if (_cursorIndices.isNull(_cursorIndexOfImageId)) {
          _tmpImageId = null;
        } else {
          _tmpImageId = _cursorIndices.getString(_cursorIndexOfImageId);
        }
        // Argument order must match the MessageEntity constructor exactly, since several adjacent
        // parameters share a type and a swap would still compile.
        _item = new MessageEntity(_tmpId,_tmpComId,_tmpMessageId,_tmpPartnerName,_tmpFromTo,_tmpMessage,_tmpTimestamp,_tmpSent,_tmpUnreadCount,_tmpPartnerImageId,_tmpImageId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to Room's pool whether mapping succeeds or
      // throws.
      _cursorIndices.close();
      _statement.release();
    }
  }

  @Override
  public MessageEntity getLatestByComId(long com_id) {
    // DESC LIMIT 1 selects only the newest message by timestamp, so at most one row is read.
    final String _sql = "SELECT * FROM messages WHERE com_id = ? ORDER BY timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, com_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursorIndices = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "id");
      final int _cursorIndexOfComId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "com_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "message_id");
      final int _cursorIndexOfPartnerName = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "partner_name");
      final int _cursorIndexOfFromTo = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "from_to");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "message");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "timestamp");
      final int _cursorIndexOfSent = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "sent");
      final int _cursorIndexOfUnreadCount = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "unread_count");
      final int _cursorIndexOfPartnerImageId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "partner_image_id");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursorIndices, "image_id");
      final MessageEntity _result;
      // A com_id with no messages gives null instead of throwing.
      if(_cursorIndices.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursorIndices.getInt(_cursorIndexOfId);
        final long _tmpComId;
        _tmpComId = _cursorIndices.getLong(_cursorIndexOfComId);
        final long _tmpMessageId;
        _tmpMessageId = _cursorIndices.getLong(_cursorIndexOfMessageId);
        final String _tmpPartnerName;
        if (_cursorIndices.isNull(_cursorIndexOfPartnerName)) {
          _tmpPartnerName = null;
        } else {
          _tmpPartnerName = _cursorIndices.getString(_cursorIndexOfPartnerName);
        }
        final String _tmpFromTo;
        if (_cursorIndices.isNull(_cursorIndexOfFromTo)) {
          _tmpFromTo = null;
        } else {
          _tmpFromTo = _cursorIndices.getString(_cursorIndexOfFromTo);
        }
        final String _tmpMessage;
        if (_cursorIndices.isNull(_cursorIndexOfMessage)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursorIndices.getString(_cursorIndexOfMessage);
        }
        final long _tmpTimestamp;
        _tmpTimestamp = _cursorIndices.getLong(_cursorIndexOfTimestamp);
        final boolean _tmpSent;
        final int _tmp;
        _tmp = _cursorIndices.getInt(_cursorIndexOfSent);
        _tmpSent = _tmp != 0;
        final int _tmpUnreadCount;
        _tmpUnreadCount = _cursorIndices.getInt(_cursorIndexOfUnreadCount);
        final String _tmpPartnerImageId;
        if (_cursorIndices.isNull(_cursorIndexOfPartnerImageId)) {
          _tmpPartnerImageId = null;
        } else {
          _tmpPartnerImageId = _cursorIndices.getString(_cursorIndexOfPartnerImageId);
        }
        final String _tmpImageId;
        if (_cursorIndices.isNull(_cursorIndexOfImageId)) {
          _tmpImageId = null;
        } else {
          _tmpImageId = _cursorIndices.getString(_cursorIndexOfImageId);
        }
        _result = new MessageEntity(_tmpId,_tmpComId,_tmpMessageId,_tmpPartnerName,_tmpFromTo,_tmpMessage,_tmpTimestamp,_tmpSent,_tmpUnreadCount,_tmpPartnerImageId,_tmpImageId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Same cleanup as getByComId: the cursor is closed and the query released on every path.
      _cursorIndices.close();
      _statement.release();
    }
  }

  // Removes the messages of every com_id, unlike deleteByComId; the statement is released after
  // the transaction ends.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Trims one com_id down to its ten newest messages in a single transaction.
  @Override
  public void deleteAllButLatest(long com_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllButLatest.acquire();
    int _argIndex = 1;
    // The same com_id fills both placeholders, the outer filter and the inner newest-ten subquery,
    // so the ten kept rows are chosen from this com_id's own messages.
    _stmt.bindLong(_argIndex, com_id);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, com_id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // The affected-row count is discarded; a failure skips setTransactionSuccessful, so
      // endTransaction rolls the trim back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllButLatest.release(_stmt);
    }
  }

  // No type converters are needed: sent is converted to and from 0/1 inline, and every other
  // column is a number or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
