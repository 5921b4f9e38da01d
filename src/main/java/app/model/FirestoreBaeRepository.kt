/*
 * Implements BaeRepository on Firestore across four collections: users, baes, baes_metadata and
 * insights. User writes go through arrayUnion updates or updateUser's merged set. Each success
 * calls getUser, whose parseUser builds a UserSession, stores it on
 * firebaseAuthentication.listener and then calls success. unlockBae and updateVideoAdsMetadata
 * read that cached session, so getUser must have succeeded once before they are called. Bae
 * documents are read field by field in parseBae, and metadata lists in parseBaeMetadata. Insight
 * counters under insights/android/<year>/<month> are written update-first with a set on NOT_FOUND,
 * and all callbacks come from Task listeners, which run on the main thread.
 */
package app.model

import app.auth2.GoogleSignInHelper
import app.baes.DeviceInfo
import app.baes.ErrorLogger
import app.baes.Logger
import app.baes.SlackReporter
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.GeoPoint
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.sylavik.db.Image
import com.sylavik.db.Video
import com.sylavik.db.Voice
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.Visit
import com.sylavik.entities.Voted
import com.sylavik.entities.locations.BaeCoordinate
import com.sylavik.entities.locations.BaeLocation
import com.sylavik.entities.weekly.DayMonthYear
import com.sylavik.utils.baecoins.exceptions.BaeException
import com.sylavik.utils.baecoins.transactions.CoinsTransaction
import org.json.JSONArray

/**
 * Firestore-backed repository. Every write to a user document is followed by a fresh getUser, so
 * the cached session on firebaseAuthentication always reflects what was stored rather than what
 * was sent.
 */
class FirestoreBaeRepository(
    private val firebaseAuthentication: GoogleSignInHelper,
    private val slackWebhookHelper: SlackReporter
): BaeRepository {
    /**
     * getInstance returns the default app's shared Firestore, so every repository object reads and
     * writes the same database.
     */
    private val firestore = FirebaseFirestore.getInstance()
    /**
     * One insight document exists per bae name and month. arrayUnion adds userId only if it is
     * absent, so repeat calls by the same user are counted once. If the document does not exist
     * yet, update fails and the failure handler creates it.
     */
    override fun registerBaeInsight(
        userId: String,
        details: BaeDetails?,
        dayMonthYear: DayMonthYear,
        completed: (() -> Unit)?,
        failure: (() -> Unit)?
    ) {
        // Insights with no details all land in the same "?" document.
        val baeName = details?.name ?: "?"
        // The relative path must keep an odd number of segments so the full path names a document.
        // A bae name containing "/" would add segments, and Firestore rejects the path.
        val ref = firestore.collection(INSIGHTS_COLLECTION)
            .document("android/" + dayMonthYear.year + "/" + String.format("%02d", dayMonthYear.month) + "/unlockedBaes/$baeName")
        // The month is zero-padded, so month 3 gives the segment "03" and month 12 gives "12". The
        // full document is insights/android/<year>/03/unlockedBaes/<name>.
        ref.update("userIds", FieldValue.arrayUnion(userId))
            .addOnSuccessListener(::onUnlockedBaeInsightWritten)
            .addOnFailureListener { e: Exception -> createUnlockedBaeInsightIfMissing(
                "userIds",
                userId,
                ref,
                e
            ) }
    }

    /**
     * A successful update ends the chain: insight documents are neither read back nor cached.
     */
    private fun onUnlockedBaeInsightWritten(result: Void?) {}

    /**
     * Called from the failure listener with the same ref, so the set targets exactly the document
     * the update could not find.
     */
    private fun createUnlockedBaeInsightIfMissing(
        fieldName: String,
        userId: String,
        ref: DocumentReference,
        e: Exception
    ) {
        // Assumes the failure comes from Firestore. Any other exception type throws
        // ClassCastException here.
        val firestoreException = e as FirebaseFirestoreException
        // Comparing code values treats only NOT_FOUND as a missing document. Any other failure,
        // such as a denied permission, is only logged, and the userId is not recorded.
        val code = firestoreException.code
        val value = code.value()
        // NOT_FOUND: the insight document does not exist yet, so create it
        if (value == FirebaseFirestoreException.Code.NOT_FOUND.value()) {
            // A plain set is used only when the document is missing. It starts the list with this
            // single user, matching what the arrayUnion would have produced.
            ref.set(mapOf(Pair(fieldName, listOf(userId))))
                .addOnSuccessListener(::onCreatedUnlockedBaeInsightWritten)
                .addOnFailureListener(::logUnlockedBaeInsightMissing)
        } else {
            // Nothing is retried here, and the exception itself reaches neither logger.
            Logger.log("FIRESTORE-ERROR", "registerCliffhangerInsight")
            ErrorLogger.log("FIRESTORE-ERROR", "registerCliffhangerInsight")
        }
    }

    /**
     * Creation success also ends the chain. The next registration for this name and month takes
     * the update path.
     */
    private fun onCreatedUnlockedBaeInsightWritten(result: Void?) {}

    /**
     * Runs when the create itself fails. The exception is not passed on; only the fixed tag is
     * logged.
     */
    private fun logUnlockedBaeInsightMissing(e: Exception?) {
        Logger.log("FIRESTORE-ERROR", "registerCliffhangerInsight not found")
        ErrorLogger.log("FIRESTORE-ERROR", "registerCliffhangerInsight not found")
    }

    /**
     * Only notificationsGap is written. The merge in updateUser leaves every other user field
     * untouched.
     */
    override fun signIn(
        uid: String,
        notificationsGap: Boolean,
        success: (UserSession) -> Unit,
        error: (BaeException) -> Unit
    ) {
        // A fresh map per call, sent through updateUser's merged set and followed by a re-read of
        // the user.
        val fields = HashMap<String, Any?>()
        // Stored as a Boolean, which parseUser reads back through toString and toBoolean.
        fields["notificationsGap"] = notificationsGap
        updateUser(uid, fields, success, error)
    }

    /**
     * Firestore serializes coinsTransaction from its properties, so equality for arrayUnion means
     * every stored property matches.
     */
    override fun processCoinsTransaction(
        userId: String,
        coinsTransaction: CoinsTransaction,
        completed: (() -> Unit)?,
        failure: (() -> Unit)?
    ) {
        // arrayUnion skips an element equal to one already in the array, so two identical
        // transactions are stored once.
        firestore.collection(USERS_COLLECTION).document(userId)
            .update("transactionsHistory", FieldValue.arrayUnion(coinsTransaction))
            .addOnSuccessListener { result: Void? -> onCoinsTransactionWritten(userId, completed, failure, result) }
            .addOnFailureListener { e: Exception -> logCoinsTransactionError(e)
                // Failure skips the re-read, so the cached session stays as it was.
                failure?.invoke() }
    }

    /**
     * completed needs both the update and the re-read to succeed. If the transaction is stored but
     * getUser fails, failure still runs.
     */
    private fun onCoinsTransactionWritten(
        userId: String,
        completed: (() -> Unit)?,
        failure: (() -> Unit)?,
        result: Void?
    ) {
        // parseUser does not read transactionsHistory, so this re-read only refreshes the other
        // cached fields, such as the coin count.
        getUser(userId, { user: UserSession? -> completed?.invoke() }, { e: BaeException? -> failure?.invoke() })
    }

    private fun logCoinsTransactionError(e: Exception) {
        Logger.log("FIRESTORE-ERROR", "addCoinsTransaction")
        ErrorLogger.log("FIRESTORE-ERROR", "addCoinsTransaction")
    }

    override fun claimDailyReward(
        dark: Boolean,
        dayMonthYear: DayMonthYear,
        completed: (() -> Unit)?,
        failure: (() -> Unit)?
    ) {
        // One counter document per month holds both darkCount and lightCount.
        val ref = firestore.collection(INSIGHTS_COLLECTION)
            .document("android/" + dayMonthYear.year + "/" + String.format("%02d", dayMonthYear.month))
        // A dark claim is counted in darkCount and a light one in lightCount.
        val fieldName = if (dark) "darkCount" else "lightCount"
        // The increment is applied on the server, so claims from many devices add up. On an
        // existing document without this field it starts from 0, so the first dark claim in a
        // month that already has lightCount sets darkCount to 1.
        ref.update(fieldName, FieldValue.increment(1))
            .addOnSuccessListener(::onLightDarkInsightWritten)
            .addOnFailureListener { e: Exception -> createConfigInsightIfMissing(
                fieldName,
                ref,
                e
            ) }
    }

    /**
     * Success needs no follow-up, and the counter is not read back.
     */
    private fun onLightDarkInsightWritten(result: Void?) {}

    /**
     * Follows the update-then-create pattern of the other insight helpers, with a number instead
     * of a userId list.
     */
    private fun createConfigInsightIfMissing(fieldName: String, ref: DocumentReference, e: Exception) {
        val firestoreException = e as FirebaseFirestoreException
        val code = firestoreException.code
        val value = code.value()
        if (value == FirebaseFirestoreException.Code.NOT_FOUND.value()) {
            // The initial value of 1 matches the increment that failed, so the first claim in a
            // month is not lost.
            ref.set(mapOf(Pair(fieldName, 1)))
                .addOnSuccessListener(::onConfigInsightWritten)
                .addOnFailureListener(::logConfigInsightMissing)
        } else {
            // A failure other than NOT_FOUND is logged, and the claim is left out of the counter.
            Logger.log("FIRESTORE-ERROR", "registerConfigInsight")
            ErrorLogger.log("FIRESTORE-ERROR", "registerConfigInsight")
        }
    }

    private fun onConfigInsightWritten(result: Void?) {}

    /**
     * Reached when even the create fails. That claim is then missing from the month's count.
     */
    private fun logConfigInsightMissing(e: Exception?) {
        Logger.log("FIRESTORE-ERROR", "registerConfigInsight not found")
        ErrorLogger.log("FIRESTORE-ERROR", "registerConfigInsight not found")
    }

    override fun unlockBae(
        uid: String,
        baeId: Int,
        success: (UserSession) -> Unit,
        error: (BaeException) -> Unit
    ) {
        // Needs a cached session. Without one, nothing is written and neither callback runs.
        val baes = firebaseAuthentication.listener
            ?.unlockedBaes ?: return
        // Copies the ids so the cached session's list is not changed before the write succeeds.
        val unlockedBaes: ArrayList<Int> = ArrayList()
        unlockedBaes.addAll(baes)
        // Keeps the stored list free of duplicates.
        if (!unlockedBaes.contains(baeId)) {
            unlockedBaes.add(baeId)
        }
        val fields = HashMap<String, Any?>()
        // The whole array replaces the stored one, so afterwards it holds exactly the cached ids
        // plus baeId.
        fields["unlockedBaes"] = unlockedBaes
        // success receives the re-read session, so the cached list gains baeId only after both the
        // write and the read succeed.
        updateUser(uid, fields, success, error)
    }

    override fun getUser(
        uid: String,
        success: ((UserSession) -> Unit)?,
        error: ((BaeException) -> Unit)?
    ) {
        // get succeeds even for a document that does not exist, and parseUser then reads every
        // field as null. userId and name become "null", the lists stay empty, and that session is
        // still cached.
        firestore.collection(USERS_COLLECTION)
            .document(uid)
            .get()
            .addOnSuccessListener { snapshot: DocumentSnapshot ->
                parseUser(success, snapshot)
            }
            .addOnFailureListener { e: Exception -> logFetchUserError(
                e
            )
                // error receives a new BaeException without the cause. The original exception is
                // only summarized by the log tag.
                error?.invoke(BaeException()) }
    }

    /**
     * Converts a user document into a UserSession and caches it. A missing field turns into the
     * string "null" through toString. So a missing name becomes "null", and a missing
     * notificationsGap or paying becomes false.
     */
    private fun parseUser(success: ((UserSession) -> Unit)?, snapshot: DocumentSnapshot) {
        // userId comes from the stored field, not from the document id passed to getUser.
        val userId = snapshot["userId"].toString()
        val name = snapshot["name"].toString()
        // toBoolean is true only for the text "true" in any letter case. A stored string "TRUE" is
        // therefore true, while any other value, including 1, is false.
        val notificationsGap = snapshot["notificationsGap"].toString().toBoolean()
        val paying = snapshot["paying"].toString().toBoolean()
        val email = snapshot["email"].toString()
        val token = snapshot["token"].toString()

        val unlockedBaeIds = ArrayList<Int>()
        // Firestore returns whole numbers as Long. Going through Number and toInt truncates any
        // value outside the Int range.
        val ids = snapshot["unlockedBaes"] as ArrayList<*>?
        if (ids != null) for (item in ids) {
            val id: Int = (item as Number).toLong().toInt()
            unlockedBaeIds.add(id)
        }

        // endedBaes uses the same Number-to-Int conversion as unlockedBaes, and an entry that is
        // not a number throws ClassCastException.
        val endedBaeIds = ArrayList<Int>()
        val baeIds = snapshot["endedBaes"] as ArrayList<*>?
        if (baeIds != null) for (item in baeIds) {
            val id: Int = (item as Number).toLong().toInt()
            endedBaeIds.add(id)
        }

        val votedBaes = ArrayList<Voted>()
        // The cast is unchecked: each entry is only treated as a map when it is used below.
        val baes = snapshot["votedBaes"] as ArrayList<HashMap<String, Any>?>?
        if (baes != null) for (voteMap in baes) {
            // A null entry throws here. baeId must be stored as an integer: a Long 7 gives "7" and
            // parses, but a double 7.0 gives "7.0" and toInt throws.
            votedBaes.add(Voted(voteMap!!["upvote"].toString().toBoolean(), voteMap["baeId"].toString().toInt()))
        }

        val unlockedVideos = ArrayList<Video>()
        val videos = snapshot["unlockedVideos"] as ArrayList<HashMap<String, Any>?>?
        if (videos != null) for (videoMap in videos) {
            // A fresh Video per entry. Fields not set here keep Video's defaults.
            val video = Video()
            // Same rule as for votes: every entry must be a non-null map with integer baeId, id
            // and price, or the whole parse throws.
            video.baeId = videoMap!!["baeId"].toString().toInt()
            // baeName and url become "null" when missing instead of failing.
            video.baeName = videoMap["baeName"].toString()
            // id goes through toLong, so any Long id fits, while baeId and price must fit in an
            // Int.
            video.id = videoMap["id"].toString().toLong()
            video.price = videoMap["price"].toString().toInt()
            video.url = videoMap["url"].toString()
            // date keeps whatever text toString gives for the stored value, and a missing date
            // becomes "null".
            video.date = videoMap["date"].toString()
            unlockedVideos.add(video)
        }

        val unlockedImages = ArrayList<Image>()
        // Images are read exactly as videos, key for key.
        val images = snapshot["unlockedImages"] as ArrayList<HashMap<String, Any>?>?
        if (images != null) for (imageMap in images) {
            val image = Image()
            image.baeId = imageMap!!["baeId"].toString().toInt()
            image.baeName = imageMap["baeName"].toString()
            image.id = imageMap["id"].toString().toLong()
            image.price = imageMap["price"].toString().toInt()
            image.url = imageMap["url"].toString()
            image.date = imageMap["date"].toString()
            unlockedImages.add(image)
        }

        val unlockedVoices = ArrayList<Voice>()
        // Voices are read exactly as videos and images.
        val voices = snapshot["unlockedVoices"] as ArrayList<HashMap<String, Any>?>?
        if (voices != null) for (voiceMap in voices) {
            val voice = Voice()
            voice.baeId = voiceMap!!["baeId"].toString().toInt()
            voice.baeName = voiceMap["baeName"].toString()
            voice.id = voiceMap["id"].toString().toLong()
            voice.price = voiceMap["price"].toString().toInt()
            voice.url = voiceMap["url"].toString()
            voice.date = voiceMap["date"].toString()
            unlockedVoices.add(voice)
        }

        // Stays the default Visit() when the field is missing or malformed. It is replaced only
        // after all three counts parse, so a partly valid map never yields a mixed Visit.
        var visit = Visit()
        val visitMetadata = snapshot["visit"]
        if (visitMetadata != null) {
            // Any bad count, or a visit value that is not a map, lands in the catch below.
            try {
                val visitMetadataMap = visitMetadata as HashMap<String, Any?>
                val sessions = visitMetadataMap["sessions"].toString().toInt()
                val straightVisitDays = visitMetadataMap["straightVisitDays"].toString().toInt()
                val installedDays = visitMetadataMap["installedDays"].toString().toInt()
                visit = Visit(sessions, straightVisitDays, installedDays)
            } catch (e: Exception) {
                // Logged under the tag "visit", and parsing of the user goes on.
                Logger.log("FIRESTORE-ERROR", "visit")
                ErrorLogger.log("FIRESTORE-ERROR", "visit")
            }
        }
        // Entries are keyed by the day key from toVideoAdsMetadataFormat. If one count fails to
        // parse, the entries copied before it are kept and the rest are dropped.
        val videoAdsMetadata = LinkedHashMap<String, Int>()
        val videoAdsMetadataField = snapshot["videoAdsMetadata"]
        if (videoAdsMetadataField != null) {
            try {
                val videoAdsMetadataMapDB = videoAdsMetadataField as HashMap<String, Any?>
                for (date in videoAdsMetadataMapDB.keys) {
                    // Each count must be an integer: a key holding 2 gets 2 in the map, while a
                    // key holding null stops the copy.
                    val count = videoAdsMetadataMapDB[date].toString().toInt()
                    videoAdsMetadata[date] = count
                }
            } catch (e: Exception) {
                Logger.log("FIRESTORE-ERROR", "visit")
                ErrorLogger.log("FIRESTORE-ERROR", "visit")
            }
        }
        // Arguments are positional and token comes before email here, so a change to UserSession's
        // constructor must keep this order in step.
        val user = UserSession(userId, name, token,
            email,
            unlockedBaeIds, endedBaeIds, votedBaes,unlockedVideos, unlockedImages, unlockedVoices,
            notificationsGap, paying, visit, videoAdsMetadata)
        // When present, baeCoins is stored on notificationCount. When absent, the UserSession
        // default stays.
        val baeCoins = snapshot["baeCoins"]
        if (baeCoins != null) {
            // This runs outside any try. A stored 150 gives 150, but a fractional value such as
            // 150.5 throws NumberFormatException, and then neither the cache nor success is
            // updated.
            user.notificationCount = baeCoins.toString().toInt()
        }
        // The cache is set before success runs, so callbacks and later calls to unlockBae or
        // updateVideoAdsMetadata see this session.
        firebaseAuthentication.listener = user
        // success runs only after all parsing. An exception above leaves the previous cached
        // session in place.
        success?.invoke(user)
    }

    private fun onUserCreated(
        uid: String,
        success: (UserSession) -> Unit,
        error: (BaeException) -> Unit,
        result: Void?
    ) {
        // Reads the document back so the caller gets a session built from stored data.
        getUser(uid, success, error)
    }

    private fun logCreateUserError(e: Exception) {
        Logger.log("FIRESTORE-ERROR", "createUser")
        ErrorLogger.log("FIRESTORE-ERROR", "createUser")
    }
    
    private fun logFetchUserError(e: Exception?) {
        Logger.log("FIRESTORE-ERROR", "fetchUser")
        ErrorLogger.log("FIRESTORE-ERROR", "fetchUser")
    }

    /**
     * parseBae catches every field error, so completed always runs once the document is fetched,
     * even for a document that does not exist.
     */
    private fun onBaeFetched(completed: (BaeFormState) -> Unit, snapshot: DocumentSnapshot) {
        completed(parseBae(snapshot))
    }


    /**
     * Same update-then-create flow as registerBaeInsight, but under unlockedCliffhangers, so each
     * user is counted once per name and month.
     */
    override fun registerActiveBaeInsight(
        userId: String,
        details: BaeDetails?,
        dayMonthYear: DayMonthYear,
        completed: (() -> Unit)?,
        failure: (() -> Unit)?
    ) {
        val baeName = details?.name ?: "?"
        val ref = firestore.collection(INSIGHTS_COLLECTION)
            .document("android/" + dayMonthYear.year + "/" + String.format("%02d", dayMonthYear.month) + "/unlockedCliffhangers/$baeName")
        // arrayUnion is applied on the server, so the same userId is stored once even when two
        // registrations race.
        ref.update("userIds", FieldValue.arrayUnion(userId))
            .addOnSuccessListener(::onUnlockedCliffhangerInsightWritten)
            .addOnFailureListener { e: Exception -> createCliffhangerInsightIfMissing("userIds" , userId, ref, e) }
    }

    private fun onUnlockedCliffhangerInsightWritten(result: Void?) {}

    /**
     * Mirrors createUnlockedBaeInsightIfMissing: only NOT_FOUND leads to a set that starts the
     * list with userId.
     */
    private fun createCliffhangerInsightIfMissing(fieldName: String, userId: String, ref: DocumentReference, e: Exception) {
        val firestoreException = e as FirebaseFirestoreException
        val code = firestoreException.code
        val value = code.value()
        if (value == FirebaseFirestoreException.Code.NOT_FOUND.value()) {
            ref.set(mapOf(Pair(fieldName, listOf(userId))))
                .addOnSuccessListener(::onCreatedCliffhangerInsightWritten)
                .addOnFailureListener(::logCliffhangerInsightMissing)
        } else {
            Logger.log("FIRESTORE-ERROR", "registerCliffhangerInsight")
            ErrorLogger.log("FIRESTORE-ERROR", "registerCliffhangerInsight")
        }
    }

    private fun onCreatedCliffhangerInsightWritten(result: Void?) {}

    private fun logCliffhangerInsightMissing(e: Exception?) {
        Logger.log("FIRESTORE-ERROR", "registerCliffhangerInsight not found")
        ErrorLogger.log("FIRESTORE-ERROR", "registerCliffhangerInsight not found")
    }

    /**
     * Same flow again, under endedBaes.
     */
    override fun registerEndedBaeInsight(
        userId: String,
        details: BaeDetails?,
        dayMonthYear: DayMonthYear,
        completed: (() -> Unit)?,
        failure: (() -> Unit)?
    ) {
        val baeName = details?.name ?: "?"
        val ref = firestore.collection(INSIGHTS_COLLECTION)
            .document("android/" + dayMonthYear.year + "/" + String.format("%02d", dayMonthYear.month) + "/endedBaes/$baeName")
        // Ended baes are counted once per user, name and month, like the other userIds documents.
        ref.update("userIds", FieldValue.arrayUnion(userId))
            .addOnSuccessListener(::onEndedBaeInsightWritten)
            .addOnFailureListener { e: Exception -> createEndedBaeInsightIfMissing("userIds", userId, ref, e) }
    }

    private fun onEndedBaeInsightWritten(result: Void?) {}

    private fun onCreatedEndedBaeInsightWritten(result: Void?) {}

    /**
     * On NOT_FOUND the document is created holding only this userId, matching what the arrayUnion
     * would have stored.
     */
    private fun createEndedBaeInsightIfMissing(fieldName: String, userId: String, ref: DocumentReference, e: Exception) {
        val firestoreException = e as FirebaseFirestoreException
        val code = firestoreException.code
        val value = code.value()
        if (value == FirebaseFirestoreException.Code.NOT_FOUND.value()) {
            ref.set(mapOf(Pair(fieldName, listOf(userId))))
                .addOnSuccessListener(::onCreatedEndedBaeInsightWritten)
                .addOnFailureListener(::logEndedBaeInsightMissing)
        } else {
            Logger.log("FIRESTORE-ERROR", "registerCliffhangerInsight")
            ErrorLogger.log("FIRESTORE-ERROR", "registerCliffhangerInsight")
        }
    }

    private fun logEndedBaeInsightMissing(e: Exception?) {
        Logger.log("FIRESTORE-ERROR", "registerCliffhangerInsight not found")
        ErrorLogger.log("FIRESTORE-ERROR", "registerCliffhangerInsight not found")
    }


    /**
     * Adds baeId to the "count" of the per-name deductedCoins document. For example, with baeId 30
     * a missing document is created with count 30, and the next call makes it 60.
     */
    override fun registerBaeInsightById(
        baeId: Int,
        details: BaeDetails?,
        dayMonthYear: DayMonthYear,
        completed: (() -> Unit)?,
        failure: (() -> Unit)?
    ) {
        val baeName = details?.name ?: "?"
        val ref = firestore.collection(INSIGHTS_COLLECTION)
            .document("android/" + dayMonthYear.year + "/" + String.format("%02d", dayMonthYear.month) + "/deductedCoins/$baeName")
        // increment takes a Long, so baeId is widened first, and the server adds it to count
        // atomically.
        ref.update("count", FieldValue.increment(baeId.toLong()))
            .addOnSuccessListener(::onDeductedCoinsInsightWritten)
            .addOnFailureListener { e: Exception -> createDeductedCoinsInsightIfMissing("count", baeId, ref, e) }
    }

    private fun onDeductedCoinsInsightWritten(result: Void?) {}

    /**
     * Only NOT_FOUND creates the document. Other failures are logged and leave count unchanged.
     */
    private fun createDeductedCoinsInsightIfMissing(fieldName: String, baeId: Int, ref: DocumentReference, e: Exception) {
        val firestoreException = e as FirebaseFirestoreException
        val code = firestoreException.code
        val value = code.value()
        if (value == FirebaseFirestoreException.Code.NOT_FOUND.value()) {
            // The initial value equals the increment that failed, so the first call is counted in
            // full.
            ref.set(mapOf(Pair(fieldName, baeId)))
                .addOnSuccessListener(::onCreatedDeductedCoinsInsightWritten)
                .addOnFailureListener(::logDeductedCoinsInsightMissing)
        } else {
            Logger.log("FIRESTORE-ERROR", "registerDeductedCoinsInsight")
            ErrorLogger.log("FIRESTORE-ERROR", "registerDeductedCoinsInsight")
        }
    }

    private fun onCreatedDeductedCoinsInsightWritten(result: Void?) {}

    private fun logDeductedCoinsInsightMissing(e: Exception?) {
        Logger.log("FIRESTORE-ERROR", "registerDeductedCoinsInsight not found")
        ErrorLogger.log("FIRESTORE-ERROR", "registerDeductedCoinsInsight not found")
    }

    /**
     * set without merge replaces the whole document. Signing up again with an existing uid resets
     * every list, including transactionsHistory.
     */
    override fun signUp(
        name: String,
        email: String,
        uid: String,
        token: String,
        success: (UserSession) -> Unit,
        error: (BaeException) -> Unit
    ) {
        // A fresh map holding every top-level field of a new user document.
        val fields = HashMap<String, Any?>()
        fields["name"] = name
        fields["email"] = email
        // userId is written into the document as well as used as its id. parseUser reads this
        // field, not the document id.
        fields["userId"] = uid
        fields["token"] = token
        fields["notificationsGap"] = false //default state is off
        // metadata is written only here, at sign-up, and parseUser does not read it back.
        fields["metadata"] = DeviceInfo.buildDiagnostics(true)
        // Empty arrays are written so that later arrayUnion updates and parseUser find every list
        // field present.
        fields["unlockedBaes"] = ArrayList<Any>()
        fields["endedBaes"] = ArrayList<Any>()
        fields["votedBaes"] = ArrayList<Any>()
        fields["unlockedVideos"] = ArrayList<Any>()
        fields["unlockedImages"] = ArrayList<Any>()
        fields["unlockedVoices"] = ArrayList<Any>()
        fields["transactionsHistory"] = ArrayList<Any>()
        // paying, visit, videoAdsMetadata and baeCoins are not written. The first parseUser
        // therefore gives paying false, a default Visit, an empty ad map and UserSession's default
        // coin count.
        firestore.collection(USERS_COLLECTION)
            .document(uid)
            .set(fields)
            .addOnSuccessListener { result: Void? ->
                onUserCreated(uid, success, error, result)
            }
            .addOnFailureListener { e: Exception ->
                logCreateUserError(e)
                // On failure nothing is re-read, and error gets a new BaeException.
                error(BaeException())
            }
    }

    override fun fetchBaes(completed: (List<BaeFormState>) -> Unit, failure: () -> Unit) {
        // Reads the whole collection in one query, with no paging or ordering, so completed gets
        // every bae document at once.
        firestore.collection("baes")
            .get()
            .addOnSuccessListener { querySnapshot: QuerySnapshot ->
                onBaesFetched(completed, querySnapshot)
            }
            .addOnFailureListener { e: Exception -> logGetBaesError(
                e
            )
                // failure takes no argument, and the cause only reaches the log tag.
                failure() }
    }

    override fun fetchBaeDetails(
        id: String, completed: (BaeFormState) -> Unit, failure: () -> Unit
    ) {
        // id is the Firestore document id, which parseBae stores as baeDocumentId; it is not the
        // numeric id field.
        firestore.collection("baes")
            .document(id)
            .get()
            .addOnSuccessListener { snapshot: DocumentSnapshot ->
                onBaeFetched(completed, snapshot)
            }
            .addOnFailureListener { e: Exception -> logGetBaeError(
                e
            )
                failure() }
    }

    override fun updateVotedBaes(
        userId: String,
        voted: Voted,
        success: ((UserSession) -> Unit)?,
        error: ((BaeException) -> Unit)?
    ) {
        // arrayUnion compares whole objects. Voting up and then down on bae 7 leaves two entries,
        // upvote true and upvote false for baeId 7, and parseUser returns both.
        firestore.collection(USERS_COLLECTION)
            .document(userId)
            .update("votedBaes", FieldValue.arrayUnion(voted))
            .addOnSuccessListener { result: Void? ->
                onVotedBaeAdded(userId, success, result)
            }
            .addOnFailureListener { e: Exception -> logVotedBaeError(
                e
            )
                error?.invoke(BaeException()) }
    }

    /**
     * Each field is read in its own try, so one bad field keeps its default and is reported while
     * the rest still parse. Each heading comment names the property set, and the string in
     * brackets is the document key read. These differ, so keep both in step when renaming.
     */
    private fun parseBae(bae: DocumentSnapshot): BaeFormState {
        // Starts from BaeFormState's defaults. Each block below overwrites one property only when
        // its value parses.
        val result = BaeFormState()
        // baeDocumentId
        try {
            val baeDocumentId = bae.id
            result.baeDocumentId = baeDocumentId
        } catch (ignored: Exception) {
            // Reading the id of a fetched snapshot does not throw, so this report is not expected.
            // The block keeps the same shape as the others.
            slackWebhookHelper.reportError("assembleBae", "documentId", "")
        }
        // age
        try {
            // A missing "age" becomes "null", and toInt throws, so age keeps its default and a
            // report is sent.
            val age = bae["age"].toString().toInt()
            result.age = age
        } catch (ignored: Exception) {
            slackWebhookHelper.reportError("assembleBae", "age", "")
        }
        // description
        try {
            // toString never throws here, so a missing description becomes the text "null" and no
            // report is sent.
            val description = bae["description"].toString()
            result.description = description
        } catch (ignored: Exception) {
            slackWebhookHelper.reportError("assembleBae", "description", "")
        }
        // gender
        try {
            // gender and name follow description: absent values become "null" without a report.
            val gender = bae["gender"].toString()
            result.gender = gender
        } catch (ignored: Exception) {
            slackWebhookHelper.reportError("assembleBae", "gender", "")
        }
        // name
        try {
            val name = bae["name"].toString()
            result.name = name
        } catch (ignored: Exception) {
            slackWebhookHelper.reportError("assembleBae", "name", "")
        }
        // baeId
        try {
            // baeId comes from the document's numeric id field, which is separate from the
            // document id stored above.
            val id = bae["id"].toString().toInt()
            result.baeId = id
        } catch (ignored: Exception) {
            slackWebhookHelper.reportError("assembleBae", "id", "")
        }
        // price
        try {
            // price must be an integer. A missing or fractional price keeps the default and is
            // reported.
            val price = bae["price"].toString().toInt()
            result.price = price
        } catch (ignored: Exception) {
            slackWebhookHelper.reportError("assembleBae", "price", "")
        }
        // profileImageUrl
        try {
            // The property is profileImageUrl, but the key read is profileImage.
            val profileImageUrl = bae["profileImage"].toString()
            result.profileImageUrl = profileImageUrl
        } catch (ignored: Exception) {
            slackWebhookHelper.reportError("assembleBae", "profileImage", "")
        }
        // nextBae
        try {
            // A missing nextBae fails toInt, so nextBae keeps its default and a report is sent.
            val nextBae = bae["nextBae"].toString().toInt()
            result.nextBae = nextBae
        } catch (ignored: Exception) {
            slackWebhookHelper.reportError("assembleBae", "nextBae", "")
        }
        // metadataDocumentId
        try {
            // The key read is "metadata", and a missing value is stored as the text "null".
            val metadataDocumentId = bae["metadata"].toString()
            result.metadataDocumentId = metadataDocumentId
        } catch (ignored: Exception) {
            slackWebhookHelper.reportError("assembleBae", "metadata", "")
        }
        // active
        try {
            // toBoolean never throws. A missing or non-"true" value gives false without a report.
            val active = bae["active"].toString().toBoolean()
            result.active = active
        } catch (ignored: Exception) {
            slackWebhookHelper.reportError("assembleBae", "active", "")
        }
        // homeOrder
        try {
            // The key is "order". A missing or non-integer value keeps the default homeOrder.
            val homeOrder = bae["order"].toString().toInt()
            result.homeOrder = homeOrder
        } catch (ignored: Exception) {
            slackWebhookHelper.reportError("assembleBae", "order", "")
        }
        // location
        try {
            // location is assigned only after every part, including the GeoPoint cast, succeeds.
            val map = bae["location"] as HashMap<String, Any>
            val location = BaeLocation()
            // The text fields of location become "null" when absent. Only a missing map or
            // coordinate aborts the block.
            location.city = map["city"].toString()
            location.country = map["country"].toString()
            location.extra = map["extra"].toString()
            location.flag = map["flag"].toString()
            location.description = map["description"].toString()
            // coordinate must be a GeoPoint. A missing one fails this cast, so the whole location
            // keeps its default.
            val geoPoint = map["coordinate"] as GeoPoint
            location.coordinate = BaeCoordinate(geoPoint.latitude, geoPoint.longitude)
            result.location = location
        } catch (ignored: Exception) {
            slackWebhookHelper.reportError("assembleBae", "location", "")
        }
        // Never throws, since every read sits in its own try.
        return result
    }

    private fun logGetBaeError(e: Exception) {
        Logger.log("FIRESTORE-ERROR", "getBaes")
        ErrorLogger.log("FIRESTORE-ERROR", "getBaes")
    }

    private fun logGetBaesError(e: Exception) {
        Logger.log("FIRESTORE-ERROR", "getBaes")
        ErrorLogger.log("FIRESTORE-ERROR", "getBaes")
    }

    private fun logVotedBaeError(e: Exception) {
        Logger.log("FIRESTORE-ERROR", "updateVotedBaes")
        ErrorLogger.log("FIRESTORE-ERROR", "updateVotedBaes")
    }

    /**
     * A failed re-read only prints its stack trace. The caller's error callback is not passed
     * here, so nothing is reported to it.
     */
    private fun onVotedBaeAdded(
        userId: String,
        success: ((UserSession) -> Unit)?,
        result: Void?
    ) {
        // Forwards only the refreshed session to the caller.
        getUser(userId, { user -> success?.invoke(user) }) { it.printStackTrace() }
    }

    /**
     * Parses every document in the order the query returned them. Each bae is parsed
     * independently, so a faulty document still yields an entry with defaults.
     */
    private fun onBaesFetched(
        completed: (List<BaeFormState>) -> Unit,
        querySnapshot: QuerySnapshot
    ) {
        val baes = ArrayList<BaeFormState>()
        val documents = querySnapshot.documents
        // Parsing runs synchronously on the listener's thread, one document after another.
        for (bae in documents) {
            baes.add(parseBae(bae))
        }
        // An empty collection still calls completed, with an empty list.
        completed(baes)
    }

    override fun updateUnlockedVideos(
        userId: String, video: Video,
        completed: () -> Unit,
        failure: (() -> Unit)?
    ) {
        // arrayUnion skips only an exactly equal object, so the same video with a different date
        // is stored again.
        firestore.collection(USERS_COLLECTION).document(userId)
            .update("unlockedVideos", FieldValue.arrayUnion(video))
            .addOnSuccessListener { result: Void? ->
                onUnlockedVideoAdded(
                    userId,
                    completed,
                    failure,
                    result
                )
            }
            .addOnFailureListener { e: Exception -> logUnlockedVideoError(
                e
            )
                // Failure skips the re-read, so the cached session keeps its old unlockedVideos.
                failure?.invoke() }
    }

    private fun onUnlockedVideoAdded(
        userId: String,
        completed: () -> Unit,
        failure: (() -> Unit)?,
        result: Void?
    ) {
        // completed runs after the re-read, so the cached session already includes the new video
        // by then.
        getUser(userId, { user: UserSession? -> completed() }, { e: BaeException? -> failure?.invoke() })
    }

    private fun logUnlockedVideoError(e: Exception) {
        Logger.log("FIRESTORE-ERROR", "updateUnlockedImages")
        ErrorLogger.log("FIRESTORE-ERROR", "updateUnlockedImages")
    }

    override fun updateUnlockedImages(
        userId: String, image: Image,
        completed: () -> Unit,
        failure: (() -> Unit)?
    ) {
        // Same dedupe rule as for videos: only an identical Image object is skipped.
        firestore.collection(USERS_COLLECTION)
            .document(userId)
            .update("unlockedImages", FieldValue.arrayUnion(image))
            .addOnSuccessListener { result: Void? ->
                onUnlockedImageAdded(
                    userId,
                    completed,
                    failure,
                    result
                )
            }
            .addOnFailureListener { e: Exception -> logUnlockedImageError(
                e
            )
                // Failure skips the re-read, so the cached session keeps its old unlockedImages.
                failure?.invoke() }
    }

    private fun onUnlockedImageAdded(
        userId: String,
        completed: () -> Unit,
        failure: (() -> Unit)?,
        result: Void?
    ) {
        // completed runs after the re-read has refreshed the cache. A failed re-read calls failure
        // even though the image is stored.
        getUser(userId, { user: UserSession? -> completed() }, { e: BaeException? -> failure?.invoke() })
    }

    private fun logUnlockedImageError(e: Exception) {
        Logger.log("FIRESTORE-ERROR", "updateUnlockedImages")
        ErrorLogger.log("FIRESTORE-ERROR", "updateUnlockedImages")
    }

    override fun updateEndedBaes(
        uid: String,
        baeId: Int,
        success: (UserSession) -> Unit,
        failure: ((BaeException) -> Unit)?
    ) {
        // arrayUnion keeps endedBaes duplicate-free. Unlike unlockBae, this does not depend on the
        // cached session.
        firestore.collection(USERS_COLLECTION)
            .document(uid).update("endedBaes", FieldValue.arrayUnion(baeId))
            .addOnSuccessListener { result: Void? -> onEndedBaeAdded(uid, success, failure, result) }
            .addOnFailureListener { e: Exception -> logEndedBaesUpdateError(
                e
            )
                // Failure skips the re-read and, when failure is set, hands it a new BaeException.
                failure?.invoke(BaeException()) }
    }

    private fun onEndedBaeAdded(
        uid: String,
        success: (UserSession) -> Unit,
        failure: ((BaeException) -> Unit)?,
        result: Void?
    ) {
        // Passes success and failure straight to getUser, so success gets the refreshed session.
        getUser(uid, success, failure)
    }

    private fun logEndedBaesUpdateError(e: Exception) {
        Logger.log("FIRESTORE-ERROR", "updateEndedBaes")
        ErrorLogger.log("FIRESTORE-ERROR", "updateEndedBaes")
    }

    override fun updateUnlockedVoices(
        userId: String, voice: Voice,
        completed: () -> Unit,
        failure: (() -> Unit)?
    ) {
        // Same flow as for videos and images, on unlockedVoices.
        firestore.collection(USERS_COLLECTION)
            .document(userId)
            .update("unlockedVoices", FieldValue.arrayUnion(voice))
            .addOnSuccessListener { result: Void? -> onUnlockedVoiceAdded(userId, completed, failure, result) }
            .addOnFailureListener { e: Exception -> logUnlockedVoiceError(e)
                // Here too, failure runs without a re-read.
                failure?.invoke() }
    }

    /**
     * documentId names a document in baes_metadata, and completed receives the parsed lists.
     */
    override fun fetchBaeLists(
        documentId: String, completed: (BaeJsonLists) -> Unit,
        failure: () -> Unit
    ) {
        // Reads one document by id. A document that does not exist still reaches parseBaeMetadata
        // and yields default lists, with name set to "null".
        firestore.collection(BAES_METADATA_COLLECTION).document(documentId).get()
            .addOnSuccessListener { snapshot: DocumentSnapshot ->
                parseBaeMetadata(completed, snapshot)
            }
            .addOnFailureListener { e: Exception -> logBaeMetadataError(
                e
            )
                failure() }
    }

    /**
     * Each list is stored as a JSON string. A missing field becomes "null", JSONArray rejects it,
     * and that list keeps its default. Every path ends in exactly one call to completed.
     */
    private fun parseBaeMetadata(
        completed: (BaeJsonLists) -> Unit,
        snapshot: DocumentSnapshot
    ) {
        val lists = BaeJsonLists()
        // id
        try {
            // id must be stored as an integer. A missing or fractional value keeps the default.
            val id = snapshot["id"].toString().toInt()
            lists.id = id
        } catch (ignored: Exception) {}
        // name
        try {
            // name is always assigned, and becomes "null" when absent.
            val name = snapshot["name"].toString()
            lists.name = name
        } catch (ignored: Exception) {}
        // imageList
        try {
            val imagesList = snapshot["imagesList"].toString()
            // JSONArray parses the stored text. Text that is not a JSON array throws
            // JSONException, and imageList keeps its default.
            val imageList = JSONArray(imagesList)
            lists.imageList = imageList
        } catch (ignored: Exception) {}
        // links
        try {
            // links, voices, invitations and videoList follow the same rule as imageList.
            val linksList = snapshot["links"].toString()
            val links = JSONArray(linksList)
            lists.links = links
        } catch (ignored: Exception) {}
        // voices
        try {
            val voicesList = snapshot["voicesList"].toString()
            val voices = JSONArray(voicesList)
            lists.voices = voices
        } catch (ignored: Exception) {}
        // plot
        try {
            val plotList = snapshot["plot"].toString()
            val plot = JSONArray(plotList)
            lists.plot = plot
        } catch (ignored: Exception) {
            // A plot that fails to parse prints its stack trace, and parsing goes on to
            // invitations.
            try {
                ignored.printStackTrace()
            } catch (ignoredf: Exception) {
                ignoredf.printStackTrace()
                completed(lists)
                return
            }
        }
        // invitations
        try {
            val invitationsList = snapshot["invitations"].toString()
            val invitations = JSONArray(invitationsList)
            lists.invitations = invitations
        } catch (ignored: Exception) {}
        // videoList
        try {
            val videosList = snapshot["videosList"].toString()
            val videoList = JSONArray(videosList)
            lists.videoList = videoList
        } catch (ignored: Exception) {}
        // Reached after every field has been tried, whatever failed.
        completed(lists)
    }

    private fun logBaeMetadataError(e: Exception) {
        Logger.log("FIRESTORE-ERROR", "getBaeMetadata")
        ErrorLogger.log("FIRESTORE-ERROR", "getBaeMetadata")
    }

    override fun updateNotifications(
        uid: String,
        paying: Boolean,
        success: (UserSession) -> Unit,
        error: (BaeException) -> Unit
    ) {
        val fields = HashMap<String, Any?>()
        // Only the paying field is written, and parseUser reads it back as the session's paying
        // flag.
        fields["paying"] = paying
        updateUser(uid, fields, success, error)
    }

    override fun submitRating(
        userId: String,
        sessions: Int,
        straightVisitDays: Int,
        installedDays: Int,
        dayMonthYear: DayMonthYear,
        completed: (UserSession) -> Unit,
        failure: (BaeException) -> Unit
    ) {
        // Written as a nested map under "visit". The three keys match what parseUser reads back.
        val visitInfo = HashMap<String, Any?>()
        // The three counts are stored as Ints, which parseUser turns back through toString and
        // toInt.
        visitInfo["sessions"] = sessions
        visitInfo["straightVisitDays"] = straightVisitDays
        visitInfo["installedDays"] = installedDays
        val fields = HashMap<String, Any?>()
        // The merge reaches into visit, so stored visit keys other than these three are kept.
        fields["visit"] = visitInfo
        // completed gets the re-read session, so its visit shows the three stored counts.
        updateUser(userId, fields, completed, failure)
    }

    /**
     * Needs a cached session with a videoAdsMetadata map, otherwise it returns without any
     * callback. The cached map is changed in place before the write.
     */
    override fun updateVideoAdsMetadata(
        userId: String,
        dayMonthYear: DayMonthYear,
        success: ((UserSession) -> Unit)?,
        error: ((BaeException) -> Unit)?
    ) {
        val user = firebaseAuthentication.listener
            ?: return
        val videoAdsMetadata = user.videoAdsMetadata
            ?: return
        // The key format comes from toVideoAdsMetadataFormat. It must match the stored keys,
        // because parseUser copies them as they are.
        val key = dayMonthYear.toVideoAdsMetadataFormat()
        // A day with no entry starts at 0. So the first ad of the day stores 1, and a day already
        // at 2 becomes 3.
        var count = videoAdsMetadata[key] ?: 0
        count++
        videoAdsMetadata[key] = count
        val fields = HashMap<String, Any?>()
        // With merge, nested map keys are merged. Stored days that are missing from the cached map
        // are kept.
        fields["videoAdsMetadata"] = videoAdsMetadata
        // The cached map already holds the new count, so if the write fails, the next call counts
        // on from it.
        updateUser(userId, fields, success, error)
    }


    /**
     * The merge changes only the given top-level fields. An array value replaces the stored array
     * as a whole. On success the user is re-read; a failure is logged and reported to error.
     */
    override fun updateUser(
        uid: String,
        fields: HashMap<String, Any?>,
        success: ((UserSession) -> Unit)?,
        error: ((BaeException) -> Unit)?
    ) {
        // A set with merge creates the document if it is missing, so updateUser also works before
        // signUp has run.
        firestore.collection(USERS_COLLECTION)
            .document(uid)
            .set(fields,
                SetOptions.merge()
            )
            .addOnSuccessListener { result: Void? ->
                reloadUser(
                    uid,
                    success,
                    error,
                    result
                )
            }
            .addOnFailureListener { e: Exception ->
                logUpdateUserError(
                    e
                )
                // error gets a new BaeException, and the cached session is left as it was.
                error?.invoke(BaeException())
            }
    }

    private fun reloadUser(
        uid: String,
        success: ((UserSession) -> Unit)?,
        error: ((BaeException) -> Unit)?,
        result: Void?
    ) {
        // The write result carries nothing, so this only re-reads. success therefore fires after
        // the read, not after the write.
        getUser(uid, success, error)
    }

    private fun logUpdateUserError(e: Exception?) {
        Logger.log("FIRESTORE-ERROR", "updateUser")
        ErrorLogger.log("FIRESTORE-ERROR", "updateUser")
    }

    private fun logUnlockedVoiceError(e: Exception) {
        Logger.log("FIRESTORE-ERROR", "updateUnlockedVoices")
        ErrorLogger.log("FIRESTORE-ERROR", "updateUnlockedVoices")
    }

    private fun onUnlockedVoiceAdded(
        userId: String,
        completed: () -> Unit,
        failure: (() -> Unit)?,
        result: Void?
    ) {
        getUser(userId, { user: UserSession? -> completed() }, { e: BaeException? -> failure?.invoke() })
    }

    companion object {
        /**
         * Collection names shared by every read and write in this repository.
         */
        private const val INSIGHTS_COLLECTION = "insights"
        /**
         * Read and written by every user method: signUp, getUser, updateUser and the arrayUnion
         * updates.
         */
        private const val USERS_COLLECTION = "users"
        /**
         * Used only by fetchBaeLists.
         */
        private const val BAES_METADATA_COLLECTION = "baes_metadata"
    }
}
