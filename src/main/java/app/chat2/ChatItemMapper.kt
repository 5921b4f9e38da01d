package app.chat2

import app.loader.ImageCache
import app.model2.ChatItemType
import com.sylavik.entities.BaeEntry
import com.sylavik.entities.chat.Item
import com.sylavik.entities.images.BaeImage
import extensions.BaeEntryChecks

/**
 * Checks run in order and the first match wins; an entry matching no check gives a null item.
 */
public object ChatItemMapper {

  /** The Boolean tells whether a profile image was found for a text entry. */
  fun toChatItem(
    baeEntry: BaeEntry,
    userId: Int?,
    imagesManager: ImageCache
  ): Triple<Item?, Boolean, BaeImage?> {
    var image: BaeImage? = null
    var item: Item? = null
    // A null user id maps to 0.
    val baeId = userId ?: 0

    if (BaeEntryChecks.isText(baeEntry)) {
      val intExtra = baeEntry.getProfilePicId()
      // Only text entries look up a profile image; the Boolean in the result is true only when
      // that lookup finds one.
      image = intExtra?.let { imagesManager!!.getImage(it.toLong()) }
      item = Item(
        baeId,
        baeEntry.timeSaid,
        ChatItemType.CHAT_ITEM_TYPE_GF_TEXT.value
      )
      item.setText(baeEntry.getText())
    } else if (BaeEntryChecks.isImage(baeEntry)) {
      val baeImage = baeEntry.getImageId()?.let { imageId ->
        imagesManager.getImage(imageId.toLong())
      }
      // An image entry whose id is missing or not found in the cache gives a null item.
      if (baeImage != null) {
        // "location" images become location items that carry the image's comment; every other type
        // becomes a plain image item.
        if (baeImage.getType() == "image") {
          item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_IMAGE.value)
          item.setText(baeEntry.getText())
          item.setImageId(baeEntry.getImageId())
        } else if (baeImage.getType() == "location") {
          item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_LOCATION.value)
          item.setText(baeEntry.getText())
          item.setImageId(baeEntry.getImageId())
          item.setComment(baeImage.getComment())
        } else {
          item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_IMAGE.value)
          item.setText(baeEntry.getText())
          item.setImageId(baeEntry.getImageId())
        }
      }
    } else if (BaeEntryChecks.isImageLink(baeEntry)) {
      item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_IMAGE_LINK.value)
      item.setText(baeEntry.getText())
      val linkImage = baeEntry.linkImage
      item.setImageId(linkImage?.getImageId())
      item.setLinkId(baeEntry.linkImage?.getLinkId())
    } else if (BaeEntryChecks.isLink(baeEntry)) {
      item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_LINK.value)
      item.setText(baeEntry.getText())
      item.setLinkId(baeEntry.getLinkId())
    } else if (BaeEntryChecks.isVoice(baeEntry)) {
      item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_VOICE.value)
      item.setText(baeEntry.getText())
      item.setVoiceId(baeEntry.getVoiceId())
    } else if (BaeEntryChecks.isVideo(baeEntry)) {
      item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_VIDEO.value)
      item.setText(baeEntry.getText())
      item.setVideoId(baeEntry.getVideoId())
    } else if (BaeEntryChecks.isLocation(baeEntry)) {
      item = Item(baeId, baeEntry.timeSaid, ChatItemType.CHAT_ITEM_TYPE_LOCATION.value)
      item.setText(baeEntry.getText())
      item.setBaeLocation(baeEntry.getLocation())
    }

    return if (image == null) Triple(item, false, null) else Triple(item, true, image)
  }
}
