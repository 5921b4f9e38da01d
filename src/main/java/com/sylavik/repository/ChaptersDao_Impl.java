/*
 * Carries out ChaptersDao against chapters_table with Room's helpers. insert binds a ChapterEntry
 * into one INSERT OR REPLACE inside a transaction. getChapter binds both ids into a pooled query
 * and copies the first matching row into a new ChapterEntry through its setters. deleteAll runs a
 * shared DELETE inside a transaction. The conversation list is stored as the string that
 * ConversationListConverter makes.
 */
package com.sylavik.repository;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.converters.ConversationListConverter;

import com.sylavik.entities.ChapterEntry;

/**
 * The implementation of ChaptersDao that Room's annotation processor would generate (chapters_table).
 */
public final class ChaptersDao_Impl implements ChaptersDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<ChapterEntry> insertionAdapter;

  private final SharedSQLiteStatement deleteAllStatement;

  public ChaptersDao_Impl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ChapterEntry>(database) {
      @Override
      public String createQuery() {
        // The eight columns are bound by position, so bind must keep this order: id is 1 and
        // endingType is 8.
        return "INSERT OR REPLACE INTO `chapters_table` (`id`,`baeId`,`uniqueId`,`startTime`,`endTime`,`conversationEntryList`,`finished`,`endingType`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChapterEntry entity) {
        // Only the conversation list and endingType may be stored as NULL; every other column is
        // bound from the entity's value, with finished stored as 1 or 0.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getBaeId());
        stmt.bindString(3, entity.getUniqueId());
        stmt.bindLong(4, entity.getStartTime());
        stmt.bindLong(5, entity.getEndTime());
        // A null string from the converter is stored as NULL, and getChapter later passes that
        // null back to stringToConversationList.
        final String entries = ConversationListConverter.listToString(entity.getConversationEntryList());
        if (entries == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entries);
        }
        stmt.bindLong(7, entity.getFinished() ? 1 : 0);
        if (entity.getEndingType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.getEndingType());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM chapters_table";
      }
    };
  }

  @Override
  public void insert(final ChapterEntry chapter) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(chapter);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public ChapterEntry getChapter(final int baeId, final int id) {
    // There are two placeholders, bound in order: baeId first, then the chapter id.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM chapters_table WHERE baeId = ? AND id = ?", 2);
    statement.bindLong(1, baeId);
    statement.bindLong(2, id);
    database.assertNotSuspendingTransaction();
    final Cursor cursor = DBUtil.query(database, statement, false, null);
    try {
      // No match returns null; when several rows match, only the first is read.
      if (!cursor.moveToFirst()) {
        return null;
      }
      final ChapterEntry chapter = new ChapterEntry();
      // Each column index is looked up by name as it is read, so the table's column order does not
      // matter here.
      chapter.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
      chapter.setBaeId(cursor.getInt(cursor.getColumnIndexOrThrow("baeId")));
      chapter.setUniqueId(cursor.getString(cursor.getColumnIndexOrThrow("uniqueId")));
      chapter.setStartTime(cursor.getLong(cursor.getColumnIndexOrThrow("startTime")));
      chapter.setEndTime(cursor.getLong(cursor.getColumnIndexOrThrow("endTime")));
      final int entries = cursor.getColumnIndexOrThrow("conversationEntryList");
      chapter.setConversationEntryList(ConversationListConverter.stringToConversationList(cursor.isNull(entries) ? null : cursor.getString(entries)));
      chapter.setFinished(cursor.getInt(cursor.getColumnIndexOrThrow("finished")) != 0);
      // endingType and the conversation list are the only columns tested for NULL, matching the
      // two that insert may store as NULL.
      final int endingType = cursor.getColumnIndexOrThrow("endingType");
      chapter.setEndingType(cursor.isNull(endingType) ? null : cursor.getString(endingType));
      return chapter;
    } finally {
      // The cursor and the pooled query are freed on every path, including the early null return.
      cursor.close();
      statement.release();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The statement is borrowed before the transaction and returned after it ends, whether the
    // DELETE succeeds or not.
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
