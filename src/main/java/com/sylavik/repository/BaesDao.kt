/*
 * Room declares the three operations on baes_table here: insert one bae, replacing a clashing row;
 * read every bae sorted by homeOrder; and delete every row.
 */
package com.sylavik.repository

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sylavik.entities.BaeDetails

/**
 * The bae catalogue as stored on the device (baes_table); BaesDao_Impl is its Room implementation.
 */
@Dao
interface BaesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bae: BaeDetails)

    @Query("SELECT * FROM baes_table ORDER BY homeOrder")
    fun getBaes(): List<BaeDetails>

    @Query("DELETE FROM baes_table")
    fun deleteAll()
}
