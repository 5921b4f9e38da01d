/*
 * Renders the user's own shared location: its description, a static map image, the time, and a tap
 * handler that sends the coordinates and description through the listener. The injected
 * LocationProvider builds the map URL from the image view's measured size. That URL is stored in
 * the item's locationImageUrl, so later binds of the same item reload it instead of building it
 * again.
 */
package app.chat.image

import android.view.View
import app.baes.LocationProvider
import app.binding.UserLocationMessageBinding
import app.model2.ChatItemType
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.sylavik.BaeApplication
import com.sylavik.entities.chat.Item
import org.koin.core.component.inject
import chat.BaseChatViewHolder

class UserLocationViewHolder(itemView: View) : BaseChatViewHolder<Item>(itemView) {
    private val staticMapProvider: LocationProvider by inject()
    private var binding: UserLocationMessageBinding = UserLocationMessageBinding.bind(itemView)

    private fun loadLocationImage(chatItem: Item, locationBinding: UserLocationMessageBinding) {
        Glide.with(BaeApplication.currentActivity)
            .load(chatItem.locationImageUrl)
            .apply(
                RequestOptions()
                    .centerCrop()
            )
            .into(locationBinding.locationImage)
    }

    // Builds the map image URL once the view has its size, caches it on the item and loads it
    private fun generateLocationImage(locationBinding: UserLocationMessageBinding, chatItem: Item, viewHolder: UserLocationViewHolder) {
        val width = locationBinding.locationImage.width
        val height = locationBinding.locationImage.height
        chatItem.baeLocation?.let { location ->
            viewHolder.staticMapProvider.buildStaticMapUrl(location, width, height, 15).let { url ->
                chatItem.locationImageUrl = url
                // The URL was just stored on the item, so rebinding this item takes the
                // loadLocationImage path.
                Glide.with(BaeApplication.currentActivity)
                    .load(url)
                    .apply(
                        RequestOptions()
                            .centerCrop()
                    )
                    .into(locationBinding.locationImage)
            }
        }
    }

    /**
     * Reads the coordinates and description from the item at tap time, using an empty name when
     * the description is null.
     */
    private fun onUserLocationClick(chatItem: Item, viewHolder: UserLocationViewHolder, view: View) {
        val lat = chatItem.baeLocation?.coordinate?.latitude.toString()
        val lng = chatItem.baeLocation?.coordinate?.longitude.toString()
        val name = chatItem.baeLocation?.description ?: ""
        viewHolder.listener?.sendLocation(lat, lng, name)
    }

    override fun bind(chatItem: Item) {
        if (chatItem.type != null && chatItem.type == ChatItemType.CHAT_ITEM_TYPE_USER_LOCATION.value) {
            binding.locationText.text = chatItem.baeLocation?.description
            // Both paths run through post so they execute after layout, because
            // generateLocationImage reads the view's width and height, which can be zero before
            // measuring.
            if (chatItem.locationImageUrl.length > 0) {
                binding.locationImage.post {
                    loadLocationImage(chatItem, binding)
                }
            } else {
                binding.locationImage.post {
                    generateLocationImage(binding, chatItem, this)
                }
            }
            binding.messageTime.text = timeFormat.format(chatItem.time)
            binding.locationImage.setOnClickListener { view ->
                onUserLocationClick(chatItem, this@UserLocationViewHolder, view)
            }
        }
    }
}
