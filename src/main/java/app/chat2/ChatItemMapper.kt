/*
 * Converts a bae's stored entry into a chat item for display. The item type comes from the first
 * BaeEntryChecks test that matches, and the matching text, image, link, voice, video or location
 * fields are copied onto the item. Text entries can also fetch a profile image from the
 * ImageCache, which is returned with the item along with a flag saying whether one was found.
 */
package app.chat2

import app.loader.ImageCache
import app.model2.ChatItemType
import com.sylavik.entities.BaeEntry
import com.sylavik.entities.chat.Item
import com.sylavik.entities.images.BaeImage
import checks.BaeEntryChecks

public object ChatItemMapper {

  /** The Boolean tells whether a profile image was found for a text entry. */
  fun toChatItem(
    baeEntry: BaeEntry,
    userId: Int?,
    imagesManager: ImageCache
  ): Triple<Item?, Boolean, BaeImage?> {
    var image: BaeImage? = null
    var item: Item? = null
    // A null user id files the item under 0.
    val baeId = userId ?: 0

    if (BaeEntryChecks.isText(baeEntry)) {
      val intExtra = baeEntry.profilePicId
      // Only text entries set image, so the flag is true only for a text entry whose profile
      // picture was found.
      image = intExtra?.let { imagesManager!!.getImage(it.toLong()) }
      item = Item(
        baeId,
        baeEntry.timeSaid,
        ChatItemType.CHAT_ITEM_TYPE_GF_TEXT.value
      )
      item.text = baeEntry.text
    } else if (BaeEntryChecks.isImage(baeEntry)) {
      val baeImage = baeEntry.imageId?.let { imageId ->
        imagesManager.getImage(imageId.toLong())
      }
      // When imageId is null or getImage returns null, item stays null for an image entry.
      if (baeImage != null) {
        // Type "location" yields a location item that carries the image's comment. Type "image"
        // and any other type yield a plain image item.
        if (baeImage.type == "image") {
          item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_IMAGE.value)
          item.text = baeEntry.text
          item.imageId = baeEntry.imageId
        } else if (baeImage.type == "location") {
          item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_LOCATION.value)
          item.text = baeEntry.text
          item.imageId = baeEntry.imageId
          item.comment = baeImage.comment
        } else {
          item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_IMAGE.value)
          item.text = baeEntry.text
          item.imageId = baeEntry.imageId
        }
      }
    } else if (BaeEntryChecks.isImageLink(baeEntry)) {
      item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_IMAGE_LINK.value)
      item.text = baeEntry.text
      val linkImage = baeEntry.linkImage
      // Both ids come from linkImage and are null when it is absent.
      item.imageId = linkImage?.imageId
      item.linkId = baeEntry.linkImage?.linkId
    } else if (BaeEntryChecks.isLink(baeEntry)) {
      item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_LINK.value)
      item.text = baeEntry.text
      item.linkId = baeEntry.linkId
    } else if (BaeEntryChecks.isVoice(baeEntry)) {
      item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_VOICE.value)
      item.text = baeEntry.text
      item.voiceId = baeEntry.voiceId
    } else if (BaeEntryChecks.isVideo(baeEntry)) {
      item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_VIDEO.value)
      item.text = baeEntry.text
      item.videoId = baeEntry.videoId
    } else if (BaeEntryChecks.isLocation(baeEntry)) {
      item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_LOCATION.value)
      item.text = baeEntry.text
      item.baeLocation = baeEntry.location
    }

    // The item is null when no check matches. For example, a text entry with a found profile
    // picture gives (item, true, image), and one without gives (item, false, null).
    return if (image == null) Triple(item, false, null) else Triple(item, true, image)
  }
}
