/*
 * Room DAO for chat items, filtered by baeId: insert adds a row or overwrites one with a
 * conflicting key, and observeLatest re-runs its query for the highest-id row whenever the table
 * changes.
 */
package app.chat.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.sylavik.entities.chat.Item
import kotlinx.coroutines.flow.Flow

/**
 * The chat history of each bae (chat_items_table); ChatItemDaoImpl is its Room implementation.
 */
@Dao
interface ChatItemDao {
    @Query("DELETE FROM chat_items_table")
    fun deleteAll()

    @Query("DELETE FROM chat_items_table WHERE id = :id")
    fun delete(id: Long)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(order: Item)

    /**
     * There is no ORDER BY, so the list comes back in whatever order SQLite returns.
     */
    @Query("SELECT * FROM chat_items_table where baeId = :baeId")
    fun getItems(baeId: Int): List<Item>

    @Query("SELECT * FROM chat_items_table where baeId = :baeId ORDER BY id DESC LIMIT 1")
    fun observeLatest(baeId: Int): Flow<Item>
}
