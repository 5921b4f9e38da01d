/*
 * Forwards each chat-history operation for a bae to the database's chat item DAO. The save method
 * is the same call as saveChatItem.
 */
package repositories

import com.sylavik.entities.chat.Item
import com.sylavik.repository.BaeDatabase
import kotlinx.coroutines.flow.Flow

/**
 * The chat history of each bae.
 */
class ChatItemsRepository(private val database: BaeDatabase) {
    fun getChatItems(baeId: Int): List<Item> = database.chatItemDao().getItems(baeId)

    fun saveChatItem(item: Item) = database.chatItemDao().insert(item)

    fun save(item: Item) = saveChatItem(item)

    fun observeLatest(baeId: Int): Flow<Item> = database.chatItemDao().observeLatest(baeId)

    fun clear() = database.chatItemDao().deleteAll()

    /**
     * Only item.id is handed on, so the item's other fields play no part in which row is removed.
     */
    fun delete(item: Item) = database.chatItemDao().delete(item.id)
}
