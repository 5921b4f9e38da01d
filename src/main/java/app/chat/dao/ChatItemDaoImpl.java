/*
 * Stores and reads chat `Item` rows in the SQLite table `chat_items_table` through Room. Writes go
 * through one insertion adapter, which binds each `Item` field into a 16-column INSERT OR REPLACE,
 * and through two shared DELETE statements; each write runs in its own transaction. Reads map
 * every cursor row back into an `Item`, field by field, in the same column set. `getItems` returns
 * a one-off list for a `baeId`, while `observeLatest` returns a Flow that re-queries whenever the
 * table changes. Location is converted through `LocationConverter` in both directions, and
 * `loading` is stored as 0 or 1.
 */
package app.chat.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.LocationConverter;

import com.sylavik.entities.chat.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * The three statement helpers are built once in the constructor and reused by every call, so each
 * blocking method only binds, runs and releases.
 */
public final class ChatItemDaoImpl implements ChatItemDao {
  /**
   * Supplies transactions, the statement pool and table-change tracking to every method below;
   * blocking methods check first that no suspending transaction is open on the calling thread.
   */
  private final RoomDatabase database;

  /**
   * Turns one `Item` into one row; its SQL and its bind order must stay in step.
   */
  private final EntityInsertionAdapter<Item> insertionAdapter;

  /**
   * Shared statements compile their SQL once and hand out the same statement object between
   * `acquire` and `release`.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteStatement;

  public ChatItemDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Item>(database)  {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns an id of 0 into NULL, so an unsaved item with id 0 is not written
        // with key 0, while a nonzero id whose row already exists makes OR REPLACE delete that row
        // and write the new one in its place.
        return "INSERT OR REPLACE INTO `chat_items_table` (`id`,`baeId`,`time`,`type`,`text`,`videoId`,`imageId`,`linkId`,`voiceId`,`baeLocation`,`locationImageUrl`,`state`,`comment`,`filename`,`loading`,`extra`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item entity) {
        // Placeholder indices 1 to 16 follow the column list in `createQuery`, so adding or moving
        // a column means renumbering every bind after it.
        stmt.bindLong(1, entity.getId());
        // `baeId` and `time` come from primitive getters and cannot be null, so they are bound
        // without a null check, as `id` is.
        stmt.bindLong(2, entity.getBaeId());
        stmt.bindLong(3, entity.getTime());
        // Nullable wrapper fields need an explicit `bindNull`, because unboxing a null `Integer`
        // into `bindLong` would throw NullPointerException.
        if (entity.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, entity.getType());
        }
        if (entity.getText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.getText());
        }
        if (entity.getVideoId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, entity.getVideoId());
        }
        if (entity.getImageId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, entity.getImageId());
        }
        if (entity.getLinkId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, entity.getLinkId());
        }
        if (entity.getVoiceId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, entity.getVoiceId());
        }
        final String _tmp;
        // The location is stored as text; whatever string the converter returns is bound, and a
        // null result is stored as SQL NULL.
        _tmp = LocationConverter.locationToString(entity.getBaeLocation());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        if (entity.getLocationImageUrl() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.getLocationImageUrl());
        }
        if (entity.getState() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, entity.getState());
        }
        if (entity.getComment() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.getComment());
        }
        if (entity.getFilename() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, entity.getFilename());
        }
        final int _tmp_1;
        // SQLite has no boolean type, so `loading` is written as 1 for true and 0 for false and
        // read back as any nonzero value meaning true.
        _tmp_1 = entity.getLoading() ? 1 : 0;
        stmt.bindLong(15, _tmp_1);
        if (entity.getExtra() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.getExtra());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Removes every row of the table, for all `baeId` values at once.
        final String _query = "DELETE FROM chat_items_table";
        return _query;
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Matches at most one row, since the filter is on `id`; an unknown id deletes nothing and
        // raises no error.
        return "DELETE FROM chat_items_table WHERE id = ?";
      }
    };
  }

  @Override
  public void delete(final long id) {
    // Calling this from inside a suspending transaction throws here, before any statement is
    // acquired.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    _stmt.bindLong(1, id);
    // If `executeUpdateDelete` throws, `setTransactionSuccessful` is skipped and `endTransaction`
    // rolls the delete back.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Release comes after the transaction ends and runs on failure too, so the shared statement
      // always returns to its holder for the next `acquire`.
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    // Same transaction pattern as `delete`, with no argument to bind.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void insert(final Item order) {
    // The adapter binds and executes inside this transaction, so a failed insert leaves the table
    // unchanged.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(order);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<Item> getItems(final int baeId) {
    // There is no ORDER BY, so the query itself does not fix the order of the returned items.
    final String _sql = "SELECT * FROM chat_items_table where baeId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, baeId);
    database.assertNotSuspendingTransaction();
    // The `false` asks for a plain cursor rather than a copied one, and the null means no
    // cancellation signal is attached.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfBaeId = CursorUtil.getColumnIndexOrThrow(_cursor, "baeId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
      final int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkId");
      final int _cursorIndexOfVoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceId");
      final int _cursorIndexOfBaeLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "baeLocation");
      final int _cursorIndexOfLocationImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "locationImageUrl");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
      final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
      final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
      // The list is sized to the row count up front; no matching rows gives an empty list, never
      // null.
      final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Item _item;
        _item = new Item();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpBaeId;
        _tmpBaeId = _cursor.getInt(_cursorIndexOfBaeId);
        _item.setBaeId(_tmpBaeId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item.setTime(_tmpTime);
        final Integer _tmpType;
        // `isNull` is checked first because `getInt` on NULL returns 0, which would be
        // indistinguishable from a stored 0.
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }

        _item.setType(_tmpType);
        final String _tmpText;
        if (_cursor.isNull(_cursorIndexOfText)) {
          _tmpText = null;
        } else {
          _tmpText = _cursor.getString(_cursorIndexOfText);
        }
        _item.setText(_tmpText);
        final Long _tmpVideoId;
        if (_cursor.isNull(_cursorIndexOfVideoId)) {
          _tmpVideoId = null;
        } else {
          _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
        }
        _item.setVideoId(_tmpVideoId);
        final Long _tmpImageId;
        if (_cursor.isNull(_cursorIndexOfImageId)) {
          _tmpImageId = null;
        } else {
          _tmpImageId = _cursor.getLong(_cursorIndexOfImageId);
        }
        _item.setImageId(_tmpImageId);
        final Long _tmpLinkId;
        if (_cursor.isNull(_cursorIndexOfLinkId)) {
          _tmpLinkId = null;
        } else {
          _tmpLinkId = _cursor.getLong(_cursorIndexOfLinkId);
        }
        _item.setLinkId(_tmpLinkId);
        final Long _tmpVoiceId;
        if (_cursor.isNull(_cursorIndexOfVoiceId)) {
          _tmpVoiceId = null;
        } else {
          _tmpVoiceId = _cursor.getLong(_cursorIndexOfVoiceId);
        }
        _item.setVoiceId(_tmpVoiceId);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfBaeLocation)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfBaeLocation);
        }
        // A NULL column reaches the converter as null, and the converter decides what location
        // that becomes.
        _item.setBaeLocation(LocationConverter.stringToLocation(_tmp));
        final String _tmpLocationImageUrl;
        if (_cursor.isNull(_cursorIndexOfLocationImageUrl)) {
          _tmpLocationImageUrl = null;
        } else {
          _tmpLocationImageUrl = _cursor.getString(_cursorIndexOfLocationImageUrl);
        }
        _item.setLocationImageUrl(_tmpLocationImageUrl);
        final Integer _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getInt(_cursorIndexOfState);
        }
        _item.setState(_tmpState);
        final String _tmpComment;
        if (_cursor.isNull(_cursorIndexOfComment)) {
          _tmpComment = null;
        } else {
          _tmpComment = _cursor.getString(_cursorIndexOfComment);
        }
        _item.setComment(_tmpComment);
        final String _tmpFilename;
        if (_cursor.isNull(_cursorIndexOfFilename)) {
          _tmpFilename = null;
        } else {
          _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
        }
        _item.setFilename(_tmpFilename);
        final boolean _tmpLoading;
        final int _tmp_1;
        // `loading` is read without a null check, so a NULL in this column reads as 0 and becomes
        // false.
        _tmp_1 = _cursor.getInt(_cursorIndexOfLoading);
        _tmpLoading = _tmp_1 != 0;
        _item.setLoading(_tmpLoading);
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        _item.setExtra(_tmpExtra);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<Item> observeLatest(final int baeId) {
    // Picks the row with the highest id for the given `baeId`; for example, rows with ids 4, 7 and
    // 9 give the item with id 9.
    final String _sql = "SELECT * FROM chat_items_table where baeId = ? ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, baeId);
    // The `false` runs each query outside a transaction, and the table name is what Room watches:
    // any change to `chat_items_table`, including rows of another `baeId`, reruns this callable
    // and emits its result again.
    return CoroutinesRoom.createFlow(database, false, new String[] {"chat_items_table"}, new Callable<Item>() {
      @Override
      public Item call() throws Exception {
        // Each rerun reuses the same bound `_statement`, which is why it is not released in the
        // `finally` below.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBaeId = CursorUtil.getColumnIndexOrThrow(_cursor, "baeId");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfText = CursorUtil.getColumnIndexOrThrow(_cursor, "text");
          final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
          final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "imageId");
          final int _cursorIndexOfLinkId = CursorUtil.getColumnIndexOrThrow(_cursor, "linkId");
          final int _cursorIndexOfVoiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "voiceId");
          final int _cursorIndexOfBaeLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "baeLocation");
          final int _cursorIndexOfLocationImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "locationImageUrl");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfComment = CursorUtil.getColumnIndexOrThrow(_cursor, "comment");
          final int _cursorIndexOfFilename = CursorUtil.getColumnIndexOrThrow(_cursor, "filename");
          final int _cursorIndexOfLoading = CursorUtil.getColumnIndexOrThrow(_cursor, "loading");
          final int _cursorIndexOfExtra = CursorUtil.getColumnIndexOrThrow(_cursor, "extra");
          final Item _result;
          // An empty result makes `moveToFirst` return false, so the Flow emits null until a
          // matching row exists.
          if(_cursor.moveToFirst()) {
            _result = new Item();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final int _tmpBaeId;
            _tmpBaeId = _cursor.getInt(_cursorIndexOfBaeId);
            _result.setBaeId(_tmpBaeId);
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            _result.setTime(_tmpTime);
            final Integer _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getInt(_cursorIndexOfType);
            }
            _result.setType(_tmpType);
            final String _tmpText;
            if (_cursor.isNull(_cursorIndexOfText)) {
              _tmpText = null;
            } else {
              _tmpText = _cursor.getString(_cursorIndexOfText);
            }
            _result.setText(_tmpText);
            final Long _tmpVideoId;
            if (_cursor.isNull(_cursorIndexOfVideoId)) {
              _tmpVideoId = null;
            } else {
              _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
            }
            _result.setVideoId(_tmpVideoId);
            final Long _tmpImageId;
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _tmpImageId = null;
            } else {
              _tmpImageId = _cursor.getLong(_cursorIndexOfImageId);
            }
            _result.setImageId(_tmpImageId);
            final Long _tmpLinkId;
            if (_cursor.isNull(_cursorIndexOfLinkId)) {
              _tmpLinkId = null;
            } else {
              _tmpLinkId = _cursor.getLong(_cursorIndexOfLinkId);
            }
            _result.setLinkId(_tmpLinkId);
            final Long _tmpVoiceId;
            if (_cursor.isNull(_cursorIndexOfVoiceId)) {
              _tmpVoiceId = null;
            } else {
              _tmpVoiceId = _cursor.getLong(_cursorIndexOfVoiceId);
            }
            _result.setVoiceId(_tmpVoiceId);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfBaeLocation)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfBaeLocation);
            }
            _result.setBaeLocation(LocationConverter.stringToLocation(_tmp));
            final String _tmpLocationImageUrl;
            if (_cursor.isNull(_cursorIndexOfLocationImageUrl)) {
              _tmpLocationImageUrl = null;
            } else {
              _tmpLocationImageUrl = _cursor.getString(_cursorIndexOfLocationImageUrl);
            }
            _result.setLocationImageUrl(_tmpLocationImageUrl);
            final Integer _tmpState;
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmpState = null;
            } else {
              _tmpState = _cursor.getInt(_cursorIndexOfState);
            }
            _result.setState(_tmpState);
            final String _tmpComment;
            if (_cursor.isNull(_cursorIndexOfComment)) {
              _tmpComment = null;
            } else {
              _tmpComment = _cursor.getString(_cursorIndexOfComment);
            }
            _result.setComment(_tmpComment);
            final String _tmpFilename;
            if (_cursor.isNull(_cursorIndexOfFilename)) {
              _tmpFilename = null;
            } else {
              _tmpFilename = _cursor.getString(_cursorIndexOfFilename);
            }
            _result.setFilename(_tmpFilename);
            final boolean _tmpLoading;
            final int _tmp_1;
            // As in `getItems`, a NULL `loading` column maps to false.
            _tmp_1 = _cursor.getInt(_cursorIndexOfLoading);
            _tmpLoading = _tmp_1 != 0;
            _result.setLoading(_tmpLoading);
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            _result.setExtra(_tmpExtra);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays alive for later reruns.
          _cursor.close();
        }
      }

      // The pooled query is returned once this callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the shared immutable empty list from `Collections.emptyList`, so adding to the result
   * throws `UnsupportedOperationException`.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
