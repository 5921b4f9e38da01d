/*
 * Defines the app's Room database with three tables and their type converters. getInstance builds
 * one shared instance on first call. Later calls return the same instance from any thread. Each
 * DAO is reached through the abstract getters.
 */
package com.sylavik.repository

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.chat.dao.ChatItemDao
import app.converters.ConversationListConverter
import app.converters.EntryConverter
import app.converters.ImageConverter
import app.converters.LocationConverter
import app.converters.UserRelationsConverter
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.ChapterEntry
import com.sylavik.entities.chat.Item

/**
 * The app's Room database: the bae catalogue, the chapters and the chat history. BaeDatabase_Impl is the
 * implementation Room's processor would generate.
 */
@Database(entities = [BaeDetails::class, ChapterEntry::class, Item::class], version = 1, exportSchema = false)
@TypeConverters(ConversationListConverter::class, EntryConverter::class, ImageConverter::class, LocationConverter::class, UserRelationsConverter::class)
abstract class BaeDatabase : RoomDatabase() {
    abstract fun baesDao(): BaesDao

    abstract fun chaptersDao(): ChaptersDao

    abstract fun chatItemDao(): ChatItemDao

    companion object {
        /**
         * Volatile so another thread sees the instance once it is assigned.
         */
        @Volatile
        private var instance: BaeDatabase? = null

        /**
         * Checks again inside the lock so two threads that race here still build only one
         * database.
         */
        fun getInstance(context: Context): BaeDatabase =
            instance ?: synchronized(this) {
                // Uses the application context so the database does not keep an activity alive.
                instance ?: Room.databaseBuilder(context.applicationContext, BaeDatabase::class.java, "bae_database")
                    .allowMainThreadQueries()
                    .build().also { instance = it }
            }
    }
}
