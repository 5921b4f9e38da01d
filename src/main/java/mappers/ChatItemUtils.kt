/*
 * Decides which chat rows may be removed, going by who owns them.
 */
package mappers

import com.sylavik.entities.chat.Item

object ChatItemUtils {
    /** The user's own rows can be taken back; the bae then says her part again. */
    fun isRemovable(item: Item): Boolean = item.ownedByUser()
}
