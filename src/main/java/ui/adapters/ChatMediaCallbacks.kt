/*
 * Declares operations a chat screen offers: sending text, images and locations, opening the
 * gallery, and loading, playing or showing voices, videos, images, message text and links. Most of
 * them report results through lambda parameters instead of return values, so an implementation can
 * call back after async work. Many take a message id to tie the result to a chat item.
 */
package ui.adapters

import com.sylavik.entities.images.BaeImage
import com.sylavik.entities.images.BaeVideo
import com.sylavik.entities.links.SylavikLink
import com.sylavik.entities.voices.BaeVoice
import java.util.ArrayList

interface ChatMediaCallbacks {
    
    fun sendText(text: String)
    
    fun sendImages(urls: ArrayList<String>)
    
    fun openGallery(position: Int, images: ArrayList<String>)
    
    /**
     * onUploaded receives a Long once the upload finishes.
     */
    fun uploadVoice(voice: BaeVoice, messageId: Int, onUploaded: (Long) -> Unit)
    
    fun sendLocation(latitude: String, longitude: String, address: String)
    
    fun playVoice(voice: BaeVoice, messageId: Int)
    
    fun saveMessage(chatItem: Int, messageType: String, onGenerated: (Long) -> Unit)
    
    fun loadVoice(messageId: Long, onExisting: (BaeVoice) -> Unit)
    
    fun loadVideo(messageId: Long, onExisting: (BaeVideo) -> Unit)
    
    fun downloadVideo(video: BaeVideo)
    
    /**
     * onPreparing fires before playback, and onVideoStart receives an Int when playback starts.
     */
    fun playVideo(video: BaeVideo, messageId: Int, onPreparing: () -> Unit, onVideoStart: (Int) -> Unit)
    
    fun loadImage(messageId: Long, onExisting: (BaeImage) -> Unit)
    
    /**
     * Mirrors playVideo, with one callback for the loading phase and one that receives an Int once
     * the image is available.
     */
    fun showImage(image: BaeImage, messageId: Int, onLoading: () -> Unit, onImageAvailable: (Int) -> Unit)
    
    fun fetchMessageText(messageId: Long, returnResult: (String) -> Unit)
    
    /**
     * Delivers the link through onLinkReceived and signals the end separately through
     * onCompletion.
     */
    fun openLink(messageId: Long, onLinkReceived: (SylavikLink) -> Unit, onCompletion: () -> Unit)
    
}
