package app.model

import com.sylavik.db.Image
import com.sylavik.db.Video
import com.sylavik.db.Voice
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.Voted
import com.sylavik.entities.weekly.DayMonthYear
import com.sylavik.utils.baecoins.exceptions.BaeException
import com.sylavik.utils.baecoins.transactions.CoinsTransaction

/**
 * Interface defining the contract for interacting with bae-related data.
 */
interface BaeRepository {

    /**
     * Registers a bae insight for a user.
     *
     * @param userId The ID of the user.
     * @param insight The details of the bae insight interaction.
     * @param date The date of the interaction.
     * @param onSuccess A callback to be invoked when the registration is successful.
     * @param onFailure A callback to be invoked when the registration fails.
     */
    fun registerBaeInsight(userId: String, insight: BaeDetails?, date: DayMonthYear, onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?)

    /**
     * Signs in a user with the provided email.
     *
     * @param email The user's email address.
     * @param flag Boolean option passed with the sign-in.
     * @param onSuccess A callback to be invoked upon successful sign-in, providing the UserSession.
     * @param onError A callback to be invoked when sign-in fails, providing a BaeException.
     */
    fun signIn(email: String, flag: Boolean, onSuccess: (UserSession) -> Unit, onError: (BaeException) -> Unit)

    /**
     * Processes a coin transaction for a user.
     *
     * @param userId The ID of the user.
     * @param transaction The details of the coin transaction.
     * @param onSuccess A callback to be invoked when the transaction is successful.
     * @param onFailure A callback to be invoked if the transaction fails to be processed.
     */
    fun processCoinsTransaction(userId: String, transaction: CoinsTransaction, onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?)

    /**
     * Claims the daily reward.
     *
     * @param flag Boolean option passed with the claim.
     * @param date The date for which the reward is claimed.
     * @param onSuccess A callback to be invoked when the reward is claimed successfully.
     * @param onFailure A callback to be invoked if the claim fails.
     */
    fun claimDailyReward(flag: Boolean, date: DayMonthYear, onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?)

    /**
     * Unlocks a bae for a user.
     *
     * @param userId The ID of the user.
     * @param baeId The ID of the bae to unlock.
     * @param onSuccess A callback to be invoked when the bae is unlocked successfully.
     * @param onError A callback to be invoked when the unlock fails, providing a BaeException.
     */
    fun unlockBae(userId: String, baeId: Int, onSuccess: (UserSession) -> Unit, onError: (BaeException) -> Unit)

    /**
     * Retrieves user information.
     * @param userId The ID of the user.
     * @param onSuccess A callback to be invoked when user information is successfully retrieved, providing the UserSession.
     * @param onError A callback to be invoked when retrieval fails, providing a BaeException.
     */
    fun getUser(userId: String, onSuccess: ((UserSession) -> Unit)?, onError: ((BaeException) -> Unit)?)

    /**
     * Updates voted baes for a user.
     * @param user The user for which to update voted baes.
     * @param newVotedBae The details of the voted bae to be added.
     * @param onSuccess A callback to be invoked when the voted baes are updated successfully.
     * @param onError A callback to be invoked when the update fails, providing a BaeException.
     */
    fun updateVotedBaes(user: String, newVotedBae: Voted, onSuccess: ((UserSession) -> Unit)?=null, onError: ((BaeException) -> Unit)?=null)

    /**
     * onError defaults to null and its callback's result may be null; onSuccess is required.
     */
    fun updateEndedBaes(user: String, baeId: Int, onSuccess: (UserSession) -> Unit, onError: ((BaeException) -> Unit)?=null)

    /**
     * baeId is a String here, unlike the Int ids elsewhere; onSuccess may receive null.
     */
    fun fetchBaeDetails(baeId: String, onSuccess: (BaeFormState) -> Unit, onFailure: () -> Unit)
    /**
     * onFailure defaults to null and may be omitted; neither callback carries data.
     */
    fun updateUnlockedVideos(userid: String, video: Video, onSuccess: () -> Unit, onFailure: (() -> Unit)?=null)
    /**
     * Same parameter shape as registerBaeInsight, with both callbacks required.
     */
    fun registerActiveBaeInsight(userId: String, insight: BaeDetails?, date: DayMonthYear, onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?)
    /**
     * Both callbacks default to null, so callers may pass neither.
     */
    fun registerEndedBaeInsight(userId: String, insight: BaeDetails?, date: DayMonthYear, onSuccess: (() -> Unit)?=null, onFailure: (() -> Unit)?=null)
    /**
     * onFailure gets no cause, unlike the BaeException callbacks elsewhere.
     */
    fun fetchBaes(onSuccess: (List<BaeFormState>) -> Unit, onFailure: () -> Unit)
    /**
     * Follows updateUnlockedVideos: onSuccess is required, onFailure is optional.
     */
    fun updateUnlockedVoices(userId: String, voice: Voice, onSuccess: () -> Unit, onFailure: (() -> Unit)?=null)
    /**
     * This parameter is a DayMonthYear, while UserSession.videoAdsMetadata is a Map<String, Int>.
     */
    fun updateVideoAdsMetadata(userId: String, videoAdsMetadata: DayMonthYear, onSuccess: ((UserSession) -> Unit)? = null, onError: ((BaeException) -> Unit)? = null)
    /**
     * Both callbacks are required.
     */
    fun updateNotifications(userId: String, isAllowed: Boolean, onSuccess: (UserSession) -> Unit, onError: (BaeException) -> Unit)
    /**
     * All four text arguments are Strings, so passing them in the wrong order still compiles.
     */
    fun signUp(name: String, password: String, email: String, token: String, onSuccess: (UserSession) -> Unit, onError: (BaeException) -> Unit)
    /**
     * Keys the insight by an Int id instead of a userId String, unlike registerBaeInsight.
     */
    fun registerBaeInsightById(id: Int, insight: BaeDetails?, date: DayMonthYear, onSuccess: (() -> Unit)?, onFailure: (() -> Unit)?)
    /**
     * rating and starddLength are both Int, so swapping them still compiles.
     */
    fun submitRating(userId: String, baeId: Int, rating: Int, starddLength: Int, date: DayMonthYear, onSuccess: (UserSession)->Unit, onError: (BaeException)->Unit)
    /**
     * id is a String; the delivered BaeJsonLists may hold null fields.
     */
    fun fetchBaeLists(id: String, onSuccess: (BaeJsonLists) -> Unit, onFailure: () -> Unit)
    /**
     * Follows updateUnlockedVideos: onSuccess is required, onFailure is optional.
     */
    fun updateUnlockedImages(userId: String, image: Image, onSuccess: () -> Unit, onFailure: (() -> Unit)?=null)
    /**
     * Map values are Any, so they cannot be null; both callbacks default to null.
     */
    fun updateUser(userId: String, updatedFields: HashMap<String, Any?>, onSuccess: ((UserSession) -> Unit)?=null, onError: ((BaeException) -> Unit)?=null)
}
