/*
 * Shows a chat item of the image-link type as a link row. It asks the listener to open the link
 * record, then to load the linked image, and fills the icon, the comment and the link text from
 * both results. The time, the avatar and the avatar's gallery click are set as soon as the holder
 * has bae details. Tapping the link text or the icon sends the link's URL back through the
 * listener as text.
 */
package app.chat.image

import android.view.View
import app.baes.PlaceholderFormatter
import app.binding.LinkMessageBinding
import chat.BaseChatViewHolder
import app.model2.ChatItemType
import app.model2.MessageSource
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sylavik.BaeApplication
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.chat.Item

class ImageLinkItemHolder(itemView: View) : BaseChatViewHolder<Item>(itemView) {

    private var binding: LinkMessageBinding = LinkMessageBinding.bind(itemView)

    override fun bind(chatItem: Item) {
        if (chatItem.type == ChatItemType.CHAT_ITEM_TYPE_IMAGE_LINK.value) {
            // Without bae details the method returns before touching any view, so a recycled row
            // keeps the previous item's content.
            val bae = baeDetails ?: return
            val packageName = BaeApplication.appContext.packageName
            val linkId = chatItem.linkId

            linkId?.let {
                // The second lambda passed to openLink is empty, so any result delivered there
                // leaves the icon and both texts as they were.
                listener?.openLink(it.toLong(), { baeLink ->
                    val imageId = chatItem.imageId
                    imageId?.let { id ->
                        listener?.loadImage(id.toLong()) { image ->
                            // Links into this app are shown whole, others cropped.
                            val isThumb = baeLink.url?.let { url -> url.contains(packageName) } ?: false
                            val imageOptions = if (isThumb) RequestOptions().fitCenter() else RequestOptions().centerCrop()

                            Glide.with(BaeApplication.appContext)
                                .load(image.url)
                                .apply(imageOptions)
                                .into(binding.linkIcon)

                            if (PlaceholderFormatter.isNotBlankText(chatItem.text)) {
                                binding.commentText.text = chatItem.text
                                binding.commentText.visibility = View.VISIBLE
                            } else {
                                binding.commentText.visibility = View.GONE
                            }

                            binding.linkText.visibility = View.VISIBLE
                            val comment = baeLink.comment
                            // A null or empty link comment falls back to the raw URL. Otherwise
                            // the comment's placeholders are filled from the bae details, under
                            // the bae message source.
                            if (comment.isNullOrEmpty()) {
                                binding.linkText.text = baeLink.url
                            } else {
                                binding.linkText.text = PlaceholderFormatter.format(MessageSource.SOURCE_BAE.value, comment, bae)
                            }
                        }

                        // These handlers are attached inside the openLink callback but outside
                        // loadImage. So they are set even when imageId is null and no image is
                        // loaded.
                        val linkClickListener = View.OnClickListener {
                            baeLink.url?.let { url -> listener?.sendText(url) }
                        }
                        binding.linkText.setOnClickListener(linkClickListener)
                        binding.linkIcon.setOnClickListener(linkClickListener)
                    }
                }, { })
            }

            binding.timeText.text = timeFormat.format(chatItem.time)
            binding.circle.bindProfile(bae)
            binding.circle.setOnClickListener { onImageClick(bae, it) }
        }
    }

    /**
     * Only the profile image URL, if there is one, is passed to the gallery, so a bae without one
     * opens it with an empty list.
     */
    private fun onImageClick(bae: BaeDetails, view: View) {
        val photos = ArrayList<String>()
        bae.profileImage?.url?.let { photos.add(it) }
        listener?.openGallery(position, photos)
    }
}
