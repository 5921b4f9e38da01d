/*
 * Renders a chat location message when the item has the location type and baeDetails is set. It
 * fills the comment, place name, map image, avatar and time. Avatar taps open the gallery through
 * the listener, and map taps send the resolved name and coordinates through the listener's
 * sendLocation.
 */
package app.chat.image

import android.view.View
import app.baes.PlaceholderFormatter
import app.binding.LocationMessageBinding
import app.model2.ChatItemType
import app.model2.MessageSource
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.sylavik.BaeApplication
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.chat.Item
import chat.BaseChatViewHolder

class LocationItemViewHolder(itemView: View) : BaseChatViewHolder<Item>(itemView) {
    var binding: LocationMessageBinding = LocationMessageBinding.bind(itemView)
        private set

    /**
     * Puts the profile image URL, if any, in a list, so the gallery opens with zero or one image.
     */
    private fun onProfileImageClick(baeDetails: BaeDetails, viewHolder: LocationItemViewHolder, view: View) {
        val url = arrayListOf<String>()
        baeDetails.profileImage?.url?.let { url.add(it) }
        viewHolder.listener?.openGallery(viewHolder.position, url)
    }

    private fun onLocationClick(viewHolder: LocationItemViewHolder, lat: String, lng: String, name: String, view: View) {
        viewHolder.listener?.sendLocation(lat, lng, name)
    }

    override fun bind(chatItem: Item) {
        if (chatItem.type != null && chatItem.type == ChatItemType.CHAT_ITEM_TYPE_LOCATION.value) {
            baeDetails?.let { details ->
                // A null text leaves the comment empty rather than the previous item's.
                binding.commentText.text = null
                chatItem.text?.let {
                    binding.commentText.text = PlaceholderFormatter.format(MessageSource.SOURCE_BAE.value, it, details)
                }
                // The map click listener below captures these, so it uses the values resolved for
                // this item when bind ran.
                var name = ""
                var lat = ""
                var lng = ""
                // The comment carries "name|lat,lng"; without it the attached location is used
                val comments = chatItem.comment?.split("|")
                // For example, "Cafe|52.1,4.3" gives name "Cafe", lat "52.1" and lng "4.3". A
                // comment with no pipe falls back to baeLocation.
                if (comments == null || comments.size < 2) {
                    name = chatItem.baeLocation?.description ?: ""
                    binding.locationText.text = name
                    lat = chatItem.baeLocation?.coordinate?.latitude.toString()
                    lng = chatItem.baeLocation?.coordinate?.longitude.toString()
                } else if (comments.isNotEmpty()) {
                    name = comments[0]
                    binding.locationText.text = name
                    val location = comments[1].split(",")
                    // If the coordinate part has no comma, or more than one, lat and lng stay
                    // empty, but the name is still shown.
                    if (location.size == 2) {
                        lat = location[0]
                        lng = location[1]
                    }
                }

                // The listener loads the image asynchronously, and Glide then draws its URL
                // center-cropped into the map view.
                chatItem.imageId?.let { imageId ->
                    listener?.loadImage(imageId) { image ->
                        Glide.with(BaeApplication.currentActivity)
                            .load(image.url)
                            .apply(
                                RequestOptions()
                                    .centerCrop()
                            )
                            .into(binding.locationImage)
                    }
                }
                binding.circle.bindProfile(details)
                binding.circle.setOnClickListener { view -> onProfileImageClick(details, this, view) }
                binding.timeText.text = timeFormat.format(chatItem.time)
                binding.locationImage.setOnClickListener { view ->
                    onLocationClick(this, lat, lng, name, view)
                }
            }
        }
    }
}
