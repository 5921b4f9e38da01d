/*
 * Implements BaeDatabase for Room. createOpenHelper gives Room the SQL that creates and drops the
 * three tables and handles opening the file. The invalidation tracker is told the same three table
 * names. Each DAO is built once, on first request, and is shared after that. clearAllTables
 * empties every table in one transaction.
 */
package com.sylavik.repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.chat.dao.ChatItemDao;
import app.chat.dao.ChatItemDaoImpl;

/**
 * The implementation of BaeDatabase that Room's annotation processor would generate: it creates
 * the tables and hands out the DAOs.
 */
public final class BaeDatabase_Impl extends BaeDatabase {
  /**
   * Volatile so the double-checked creation below publishes each DAO to all threads.
   */
  private volatile BaesDao _baesDao;

  private volatile ChaptersDao _chaptersDao;

  private volatile ChatItemDao _chatItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Version 1 must match the version in BaeDatabase's @Database annotation.
    final RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // The column nullability here must agree with the entity fields, or stored nulls fail on
        // insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `baes_table` (`id` INTEGER, `baeDocumentId` TEXT, `metadataDocumentId` TEXT, `name` TEXT, `description` TEXT, `gender` TEXT, `age` REAL, `status` TEXT, `profileImage` TEXT, `location` TEXT, `price` INTEGER, `onlineStatus` INTEGER NOT NULL, `chapter` INTEGER NOT NULL, `entry` INTEGER NOT NULL, `voted` INTEGER NOT NULL, `nextBae` INTEGER, `homeOrder` INTEGER, `finished` INTEGER NOT NULL, `userRelations` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `chapters_table` (`id` INTEGER NOT NULL, `baeId` INTEGER NOT NULL, `uniqueId` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `conversationEntryList` TEXT, `finished` INTEGER NOT NULL, `endingType` TEXT, PRIMARY KEY(`uniqueId`))");
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_items_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `baeId` INTEGER NOT NULL, `time` INTEGER NOT NULL, `type` INTEGER, `text` TEXT, `videoId` INTEGER, `imageId` INTEGER, `linkId` INTEGER, `voiceId` INTEGER, `baeLocation` TEXT, `locationImageUrl` TEXT NOT NULL, `state` INTEGER, `comment` TEXT, `filename` TEXT, `loading` INTEGER NOT NULL, `extra` TEXT)");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `baes_table`");
        db.execSQL("DROP TABLE IF EXISTS `chapters_table`");
        db.execSQL("DROP TABLE IF EXISTS `chat_items_table`");
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Keeps the open connection and starts the invalidation tracker on it before any query
        // runs.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    };
    // The string is the identity hash that RoomOpenHelper stores in the database and checks on
    // later opens.
    final SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, delegate, "bae_database_1");
    return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(callback).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // These names must match the created tables so observers of a table are notified when it
    // changes.
    return new InvalidationTracker(this, "baes_table", "chapters_table", "chat_items_table");
  }

  @Override
  public void clearAllTables() {
    // Getting the writable database first makes sure the file is open before the transaction
    // begins.
    final SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
    try {
      // The three deletes run in one transaction, so either all tables are emptied or none are.
      beginTransaction();
      db.execSQL("DELETE FROM `baes_table`");
      db.execSQL("DELETE FROM `chapters_table`");
      db.execSQL("DELETE FROM `chat_items_table`");
      setTransactionSuccessful();
    } finally {
      // In finally, endTransaction rolls back whenever an exception comes before
      // setTransactionSuccessful.
      endTransaction();
    }
  }

  @Override
  public BaesDao baesDao() {
    // The first check avoids the lock once the DAO exists. The second check inside the lock stops
    // two threads from both creating it.
    if (_baesDao == null) {
      synchronized (this) {
        if (_baesDao == null) {
          _baesDao = new BaesDao_Impl(this);
        }
      }
    }
    return _baesDao;
  }

  @Override
  public ChaptersDao chaptersDao() {
    if (_chaptersDao == null) {
      synchronized (this) {
        if (_chaptersDao == null) {
          _chaptersDao = new ChaptersDao_Impl(this);
        }
      }
    }
    return _chaptersDao;
  }

  @Override
  public ChatItemDao chatItemDao() {
    if (_chatItemDao == null) {
      synchronized (this) {
        if (_chatItemDao == null) {
          _chatItemDao = new ChatItemDaoImpl(this);
        }
      }
    }
    return _chatItemDao;
  }
}
