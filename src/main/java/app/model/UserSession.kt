package app.model

import com.sylavik.db.Image
import com.sylavik.db.Video
import com.sylavik.db.Voice
import com.sylavik.entities.Visit
import com.sylavik.entities.Voted

/**
 * Class representing the current user session.
 *
 * @property uid Unique identifier for the user.
 * @property name Name of the user.
 * @property token Token of the user.
 * @property email Email address of the user.
 * @property unlockedBaes ArrayList of IDs of unlocked baes.
 * @property unlockedVideos ArrayList of unlocked videos.
 * @property votedBaes ArrayList of voted baes.
 * @property unlockedImages ArrayList of unlocked images.
 * @property endedBaes IDs of ended baes
 * @property unlockedVoices ArrayList of unlocked voices.
 * @property visit Visit of the user.
 * @property videoAdsMetadata Metadata about video ads.
 */
class UserSession(
    val uid: String,
    val name: String,
    val token: String,
    val email: String,
    val unlockedBaes: ArrayList<Int>,
    val endedBaes:ArrayList<Int>,
    val votedBaes:ArrayList<Voted>,
    val unlockedVideos: ArrayList<Video>,
    val unlockedImages: ArrayList<Image>,
    val unlockedVoices: ArrayList<Voice>,
    notificationsGap: Boolean,
    paying: Boolean,
    val visit: Visit,
    val videoAdsMetadata: MutableMap<String, Int>
) {
    /**
     * Not a constructor parameter, so every session starts at zero; the list properties are fixed
     * references to mutable ArrayLists.
     */
    var notificationCount: Int = 0
}
