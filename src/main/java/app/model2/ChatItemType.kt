/*
 * Kinds of chat list items, each with a distinct integer code from 1 to 10.
 */
package app.model2

enum class ChatItemType(val value:Int) {
    CHAT_ITEM_TYPE_USER_TEXT(1),CHAT_ITEM_TYPE_USER_LOCATION(2), CHAT_ITEM_TYPE_GF_TEXT(3), CHAT_ITEM_TYPE_IMAGE_LINK(4),CHAT_ITEM_TYPE_VOICE(5),CHAT_ITEM_TYPE_LINK(6),
    CHAT_ITEM_TYPE_LOCATION(7), CHAT_ITEM_TYPE_IMAGE(8), CHAT_ITEM_TYPE_TYPING(9),CHAT_ITEM_TYPE_VIDEO(10)
}
