/*
 * Room declares the chapters_table operations here: an insert that replaces on conflict, a lookup
 * of one chapter by bae id and chapter id, and a delete of all rows.
 */
package com.sylavik.repository

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sylavik.entities.ChapterEntry

/**
 * The chapters of each bae as played on the device (chapters_table, keyed by uniqueId);
 * ChaptersDao_Impl is its Room implementation.
 */
@Dao
interface ChaptersDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(chapter: ChapterEntry)

    /**
     * Null when no row has both ids.
     */
    @Query("SELECT * FROM chapters_table WHERE baeId = :baeId AND id = :id")
    fun getChapter(baeId: Int, id: Int): ChapterEntry?

    @Query("DELETE FROM chapters_table")
    fun deleteAll()
}
