/*
 * Carries out BaesDao against baes_table with Room's helpers. insert binds a BaeDetails into one
 * prepared INSERT OR REPLACE inside a transaction. getBaes reads every row in homeOrder order and
 * rebuilds each BaeDetails, running the same converters in reverse. deleteAll runs one shared
 * DELETE inside a transaction. COLUMNS is the single list of column names, so its order must stay
 * in step with both the bind indexes and the constructor arguments.
 */
package com.sylavik.repository;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.EntryConverter;
import app.converters.ImageConverter;
import app.converters.LocationConverter;
import app.converters.UserRelationsConverter;

import com.sylavik.entities.BaeDetails;

import java.util.ArrayList;
import java.util.List;

/**
 * The implementation of BaesDao that Room's annotation processor would generate (baes_table).
 */
public final class BaesDao_Impl implements BaesDao {
  /**
   * Position i here is bind index i+1 in bind and index[i] in getBaes. For example, homeOrder is
   * 17th, so it binds at 17 and is read from index[16]; reordering only one side shifts every
   * field after it.
   */
  private static final String[] COLUMNS = {"id", "baeDocumentId", "metadataDocumentId", "name",
      "description", "gender", "age", "status", "profileImage", "location", "price", "onlineStatus",
      "chapter", "entry", "voted", "nextBae", "homeOrder", "finished", "userRelations"};

  private final RoomDatabase database;

  private final EntityInsertionAdapter<BaeDetails> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public BaesDao_Impl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<BaeDetails>(database) {
      @Override
      public String createQuery() {
        // String.join puts backticks around each name, giving `id`,`baeDocumentId`,... and so on;
        // the 19 placeholders must match the 19 names.
        return "INSERT OR REPLACE INTO `baes_table` (`" + String.join("`,`", COLUMNS)
            + "`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BaeDetails entity) {
        bindLong(stmt, 1, entity.getId());
        bindString(stmt, 2, entity.getBaeDocumentId());
        bindString(stmt, 3, entity.getMetadataDocumentId());
        bindString(stmt, 4, entity.getName());
        bindString(stmt, 5, entity.getDescription());
        bindString(stmt, 6, entity.getGender());
        // Age goes in as a double and comes back through getFloat, so a null age stays null in
        // both directions.
        if (entity.getAge() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindDouble(7, entity.getAge());
        }
        // Object fields are stored as the strings the converters produce, and getBaes turns them
        // back with the matching string-to-object method.
        bindString(stmt, 8, EntryConverter.entryToString(entity.getStatus()));
        bindString(stmt, 9, ImageConverter.imageToString(entity.getProfileImage()));
        bindString(stmt, 10, LocationConverter.locationToString(entity.getLocation()));
        bindLong(stmt, 11, entity.getPrice());
        stmt.bindLong(12, entity.getOnlineStatus());
        stmt.bindLong(13, entity.getChapter());
        stmt.bindLong(14, entity.getEntry());
        // Booleans are stored as 1 or 0, and getBaes reads any non-zero value as true.
        stmt.bindLong(15, entity.getVoted() ? 1 : 0);
        bindLong(stmt, 16, entity.getNextBae());
        bindLong(stmt, 17, entity.getHomeOrder());
        stmt.bindLong(18, entity.getFinished() ? 1 : 0);
        bindString(stmt, 19, UserRelationsConverter.userRelationsToString(entity.getUserRelations()));
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM baes_table";
      }
    };
  }

  /**
   * Nullable Integer and String fields go through these two helpers so that null becomes SQL NULL
   * rather than being unboxed or bound as a value.
   */
  private static void bindLong(SupportSQLiteStatement stmt, int index, Integer value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  /**
   * The read-side mirror of the bind helpers: a NULL column gives null, not 0 or an empty string.
   */
  private static Integer getInteger(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getInt(index);
  }

  private static String getString(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  @Override
  public void insert(final BaeDetails bae) {
    // Room rejects this blocking call inside a suspending transaction. The insert commits only if
    // setTransactionSuccessful is reached before endTransaction.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(bae);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<BaeDetails> getBaes() {
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM baes_table ORDER BY homeOrder", 0);
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false, null);
    try {
      // Column positions are looked up once, before the loop; getColumnIndexOrThrow fails if the
      // table lacks any name in COLUMNS.
      final int[] index = new int[COLUMNS.length];
      for (int i = 0; i < COLUMNS.length; i++) {
        index[i] = cursor.getColumnIndexOrThrow(COLUMNS[i]);
      }
      // The list is sized to the row count; an empty table yields an empty list, never null.
      final List<BaeDetails> result = new ArrayList<BaeDetails>(cursor.getCount());
      while (cursor.moveToNext()) {
        result.add(new BaeDetails(
            getInteger(cursor, index[0]),
            getString(cursor, index[1]),
            getString(cursor, index[2]),
            getString(cursor, index[3]),
            getString(cursor, index[4]),
            getString(cursor, index[5]),
            cursor.isNull(index[6]) ? null : cursor.getFloat(index[6]),
            EntryConverter.stringToEntry(getString(cursor, index[7])),
            ImageConverter.stringToImage(getString(cursor, index[8])),
            LocationConverter.stringToLocation(getString(cursor, index[9])),
            getInteger(cursor, index[10]),
            cursor.getInt(index[11]),
            cursor.getInt(index[12]),
            cursor.getInt(index[13]),
            cursor.getInt(index[14]) != 0,
            getInteger(cursor, index[15]),
            getInteger(cursor, index[16]),
            cursor.getInt(index[17]) != 0,
            UserRelationsConverter.stringToUserRelations(getString(cursor, index[18]))));
      }
      return result;
    } finally {
      // The cursor and the pooled query are freed whether the mapping succeeds or throws.
      cursor.close();
      statement.release();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The shared DELETE is borrowed here and handed back after the transaction ends, even when
    // execution fails.
    final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(stmt);
    }
  }
}
