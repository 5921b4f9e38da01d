/*
 * Drives ChatActivity through whole chapters of the stored stories: items restored from the
 * database, story lines played with their delays, answers given on the panels and dialogs, and
 * coins, unlocks and votes written to the user-1 Firestore document. setUp marks user-1 as signed
 * in, reports an internet connection and empties the repositories. open selects a bae by name and
 * starts the activity, and until pumps the main looper while Room and delayed steps finish.
 * Assertions read items through texts, views through row, and the stored user through user.
 */
package com.sylavik.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.view.View
import android.app.AlarmManager
import android.app.NotificationManager
import android.location.Location
import android.location.LocationManager
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import app.baes.BaeListManager
import app.baes.UserPreferences
import app.chat.BaeUnlockViewModel
import app.dialogs.PaymentDialog
import com.android.billingclient.api.BillingClient
import com.sylavik.views.PaymentItemView
import app.model2.ChatItemType
import states.ItemState
import states.UiState
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.sylavik.R
import com.sylavik.entities.BaeDetails
import com.sylavik.entities.chat.Item
import com.sylavik.entities.memories.PaymentMemory
import com.sylavik.entities.locations.BaeCoordinate
import com.sylavik.entities.locations.BaeLocation
import keystore.AndroidKeyStoreProvider
import media.MediaServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import repositories.BaesRepository
import support.RecordingServer
import repositories.ChaptersRepository
import repositories.ChatItemsRepository
import java.io.File
import java.util.concurrent.TimeUnit

/** The chat screen opened as Home opens it: the tapped bae selected, its story fetched, no extras. */
@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        // The chat reads the user id from preferences; user-1 matches the Firestore document that
        // the tests read and reset.
        UserPreferences.putString("key_user_id", "user-1")
        // Gives the active network the INTERNET capability, so the chat sees the device as online.
        val network = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(network).setNetworkCapabilities(network.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // The database outlives a test; each chat starts from no history.
        GlobalContext.get().get<ChatItemsRepository>().clear()
        GlobalContext.get().get<ChaptersRepository>().clear()
        GlobalContext.get().get<BaesRepository>().clear()
    }

    @After
    fun tearDown() {
        // The database outlives the test, so the chat stops watching it.
        controller.pause().stop().destroy()
        // The Firestore stand-in outlives the test too: the user gets the seed's balance, store state and unlocks back.
        FirebaseFirestore.getInstance().collection("users").document("user-1")
            .update(mapOf("baeCoins" to 50, "paying" to false, "unlockedImages" to listOf<Long>()))
        // Stops the media server that some tests start; BillingClient.reset puts back any billing
        // state a test changed, such as available.
        MediaServer.stop()
        BillingClient.reset()
        // stopKoin drops the global Koin context with its singles, so no repository or view model
        // carries over to the next test.
        stopKoin()
        FirebaseApp.clearInstancesForTest()
    }

    /**
     * Set by open or by a test that rebuilds the activity; tearDown destroys whichever activity it
     * holds last.
     */
    private lateinit var controller: ActivityController<ChatActivity>

    /**
     * known runs on the chosen bae before it is selected, so a test can set its chapter or
     * relations first; a name with no matching bae makes first throw NoSuchElementException.
     */
    private fun open(name: String, known: BaeDetails.() -> Unit = {}): ChatActivity {
        val baes = GlobalContext.get().get<BaeListManager>()
        baes.loadBaes { list -> baes.setCurrentBae(list.first { it.name == name }.apply(known)) }
        ShadowLooper.idleMainLooper()
        // Home has the story fetched before the chat opens.
        GlobalContext.get().get<BaeUnlockViewModel>().fetchBaeMetadata({}, {})
        ShadowLooper.idleMainLooper()
        // A plain intent, as Home sends it; the controller is kept for tearDown and for reopening.
        controller = Robolectric.buildActivity(ChatActivity::class.java, Intent(app, ChatActivity::class.java)).setup()
        return controller.get()
    }

    /** Runs the chat (its delayed steps, and the items Room hands back from its own threads) until done() holds. */
    private fun until(done: () -> Boolean): Boolean {
        // Up to 300 rounds, each a 10 ms sleep for Room's threads plus 200 ms of looper time for
        // delayed steps: about 3 s of real time and 60 s of posted delays before the last check.
        repeat(300) { if (done()) return true; Thread.sleep(10); ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS) }
        return done()
    }

    private fun ChatActivity.panel(id: Int): View = binding.answersView.findViewById(id)
    private fun ChatActivity.shows(id: Int) = panel(id).visibility == View.VISIBLE
    /**
     * An item with no text, or empty text, shows as # plus its type, e.g. "#6" for a link.
     */
    private fun ChatActivity.texts() = chatAdapter.items.map { it.text?.ifEmpty { null } ?: "#${it.type}" }

    /** The row of the first item of that type, laid out as the list shows it. */
    private fun ChatActivity.row(type: Int, skip: List<Item> = listOf()): View? {
        val list = binding.rvChat
        // A 30000-pixel-tall list lays out every row, so a view holder exists for any position
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 30000)
        // skip lets a test pass over earlier items of the same type to reach a later row.
        val position = chatAdapter.items.indexOfFirst { it.type == type && it !in skip }
        // Null when no item matches or the row has no holder.
        return if (position < 0) null else list.findViewHolderForAdapterPosition(position)?.itemView
    }

    private fun user(): Map<String, Any?> {
        var data: Map<String, Any?>? = null
        FirebaseFirestore.getInstance().collection("users").document("user-1").get().addOnSuccessListener { data = it.data }
        // The get result is delivered on the main looper; the !! fails if the listener did not
        // run.
        ShadowLooper.idleMainLooper()
        return data!!
    }

    @Test
    fun chatShowsTheStoredItemsThenStartsTheChapterAndItsLinkAndLocationOpen() {
        val items = GlobalContext.get().get<ChatItemsRepository>()
        // Two links with a location between them, stored before opening so the chat starts from
        // history.
        items.save(Item(1, 1L, ChatItemType.CHAT_ITEM_TYPE_LINK.value).apply { linkId = 1 })
        items.save(Item(1, 2L, ChatItemType.CHAT_ITEM_TYPE_LOCATION.value).apply {
            comment = "Rome"
            baeLocation = BaeLocation(description = "Piazza Navona", coordinate = BaeCoordinate(41.899, 12.473))
        })
        items.save(Item(1, 3L, ChatItemType.CHAT_ITEM_TYPE_LINK.value).apply { linkId = 2 })
        val chat = open("Emma")
        // The links show as type 6 and the location as type 7, since none of them carries text.
        assertEquals(listOf("#6", "#7", "#6"), chat.texts())

        assertTrue(until { chat.shows(R.id.story_view) })
        // The chapter's opening lines follow the stored items once the story panel shows.
        assertEquals(listOf("#6", "#7", "#6", "Hey, I'm Emma!", "#8", "Answer her"), chat.texts())

        chat.row(ChatItemType.CHAT_ITEM_TYPE_LINK.value)!!.findViewById<View>(R.id.tv_link).performClick()
        val web = shadowOf(chat).nextStartedActivity
        assertEquals(ActivityWebView::class.java.name, web.component?.className)
        // The first link opens the web view on the media page for link id 1.
        assertEquals("http://localhost:8089/media/coffee.html", web.getStringExtra("url"))
        chat.row(ChatItemType.CHAT_ITEM_TYPE_LOCATION.value)!!.findViewById<View>(R.id.iv_location).performClick()
        // The location opens a geo Uri with its coordinates as point and query, and the
        // description as label.
        assertEquals("geo:41.899,12.473?q=41.899,12.473(Piazza Navona)", shadowOf(chat).nextStartedActivity.dataString)
        // A link to the app's own package opens its store page.
        chat.row(ChatItemType.CHAT_ITEM_TYPE_LINK.value, chat.chatAdapter.items.take(1))!!.findViewById<View>(R.id.tv_link).performClick()
        assertEquals("market://details?id=com.sylavik", shadowOf(chat).nextStartedActivity.dataString)
    }

    @Test
    fun aLockedVideoAndVoiceSpendTheirCoinsAndAreRecordedOnTheUser() {
        MediaServer.start()
        // 12 coins before the two locked items and 2 left afterwards, so the video and the voice
        // take 10 between them.
        FirebaseFirestore.getInstance().collection("users").document("user-1").update("baeCoins", 12)
        val items = GlobalContext.get().get<ChatItemsRepository>()
        items.save(Item(2, 1L, ChatItemType.CHAT_ITEM_TYPE_VIDEO.value).apply { videoId = 2 })
        items.save(Item(2, 2L, ChatItemType.CHAT_ITEM_TYPE_VOICE.value).apply { voiceId = 2 })
        val chat = open("Liam")
        chat.row(ChatItemType.CHAT_ITEM_TYPE_VIDEO.value)!!.findViewById<View>(R.id.lock_layout).performClick()
        assertTrue(until { (user()["unlockedVideos"] as List<*>).isNotEmpty() })
        // Granted after the video unlock and before the voice is played.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        chat.row(ChatItemType.CHAT_ITEM_TYPE_VOICE.value)!!.findViewById<View>(R.id.play_voice_button).performClick()
        assertTrue(until { (user()["unlockedVoices"] as List<*>).isNotEmpty() })
        assertEquals(2, user()["baeCoins"].toString().toInt())
    }

    @Test
    fun reopenedChatResumesAtTheUnansweredQuestion() {
        // The first visit runs up to the story panel, and then the activity is closed.
        open("Emma").let { chat -> assertTrue(until { chat.shows(R.id.story_view) }) }
        controller.pause().stop().destroy()

        controller = Robolectric.buildActivity(ChatActivity::class.java, Intent(app, ChatActivity::class.java)).setup()
        val chat = controller.get()
        // Only the three items stored on the first visit come back.
        assertEquals(listOf("Hey, I'm Emma!", "#8", "Answer her"), chat.texts())
        assertTrue(until { chat.shows(R.id.story_view) })
        // Still three items, so the question is not played a second time.
        assertEquals(3, chat.chatAdapter.items.size)
    }

    @Test
    fun storyPlaysAndTheAnswerPanelCarriesItToTheEndOfStoryVote() {
        MediaServer.start()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val chat = open("Emma")
        // The typing item shows first, before any line.
        assertTrue(until { chat.chatAdapter.hasTypingItem() })
        assertEquals(listOf("Emma is typing…"), chat.texts())

        // Each bae line waits its typing time; the picture opens in the pager.
        assertTrue(until { chat.shows(R.id.story_view) })
        chat.row(ChatItemType.CHAT_ITEM_TYPE_IMAGE.value)!!.findViewById<View>(R.id.iv).performClick()
        assertEquals(arrayListOf("http://localhost:8089/media/emma-1.png"),
            shadowOf(chat).nextStartedActivity.getStringArrayListExtra("images"))

        // The first answer line replies and moves the chat on to its yes/no question.
        chat.panel(R.id.line1).findViewById<View>(R.id.answer_layout).performClick()
        assertTrue(until { chat.shows(R.id.yes_no_answer_view) })
        // The voice is fetched from the media host and kept for playing.
        chat.row(ChatItemType.CHAT_ITEM_TYPE_VOICE.value)!!.findViewById<View>(R.id.play_voice_button).performClick()
        val voice = chat.chatAdapter.items.first { it.type == ChatItemType.CHAT_ITEM_TYPE_VOICE.value }
        assertTrue(until { voice.state == ItemState.UNLOCKED.value })
        val path = chat.viewModel.voicePlayer.getUri(chat.viewModel.baesManager.selectedBae!!, 1)!!
        // The kept file has the same length as the served file, so the whole voice was written.
        assertEquals(File("stubs/media/files/emma-voice.mp3").length(), File(path).length())

        chat.panel(R.id.btn_yes).performClick()
        assertTrue(until { chat.shows(R.id.text_answer_view) })
        chat.panel(R.id.et_message_text).let { (it as EditText).setText("Sam") }
        chat.panel(R.id.fl_send_dummy).performClick()
        // The button appears once the chapter's last line has played.
        assertTrue(until { chat.binding.chatButton.visibility == View.VISIBLE })

        assertEquals(listOf("Hey, I'm Emma!", "#8", "Answer her", "Great!", "Glad to hear", "#5", "Did you like my voice?",
            "Yes", "Yay!", "What's your name?", "Your name", "Sam", "Nice to meet you, {user_name}",
            "Got to go. Here's a video!", "#10"), chat.texts())
        chat.row(ChatItemType.CHAT_ITEM_TYPE_VIDEO.value)!!.findViewById<View>(R.id.play_button).performClick()
        assertEquals("http://localhost:8089/media/emma-video.mp4", shadowOf(chat).nextStartedActivity.getStringExtra("video"))

        // The story has ended: the button asks for the vote, which is recorded.
        assertEquals(chat.getString(R.string.to_be_continued), chat.binding.chatButtonText.text.toString())
        chat.binding.chatButton.performClick()
        ShadowLooper.idleMainLooper()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
        ShadowLooper.idleMainLooper()
        // Yes in the vote dialog stores one entry in votedBaes.
        assertEquals(1, (user()["votedBaes"] as List<*>).size)
    }

    /** Liam's chat with three coins, too few for his locked picture, once that picture shows; gives its lock. */
    private fun openLiamShortOfCoins(): Pair<ChatActivity, View> {
        // Idled so the update is stored before the chat reads the balance.
        FirebaseFirestore.getInstance().collection("users").document("user-1").update("baeCoins", 3)
        ShadowLooper.idleMainLooper()
        val chat = open("Liam")
        // Waits until the image row is bound, since it arrives with the played lines.
        assertTrue(until { chat.row(ChatItemType.CHAT_ITEM_TYPE_IMAGE.value) != null })
        return chat to chat.row(ChatItemType.CHAT_ITEM_TYPE_IMAGE.value)!!.findViewById(R.id.flLock)
    }

    @Test
    fun lockedImageOpensTheStoreWhenCoinsAreShortAndUnlocksOnceTheAdPaysThem() {
        val (chat, lock) = openLiamShortOfCoins()
        // 3 coins do not cover the picture, so the store dialog opens instead of an unlock.
        lock.performClick()
        assertTrue(until { ShadowDialog.getShownDialogs().any { it is PaymentDialog } })

        // A rewarded video watched from the store adds its three coins.
        val store = ShadowDialog.getShownDialogs().first { it is PaymentDialog }
        // The ad item's button starts RewardAdActivity, and an OK result is handed back as if the
        // ad had been watched.
        store.findViewById<View>(R.id.ad).findViewById<View>(R.id.action_button).performClick()
        val ad = shadowOf(chat).nextStartedActivity
        assertEquals(RewardAdActivity::class.java.name, ad.component?.className)
        shadowOf(chat).receiveResult(ad, Activity.RESULT_OK, Intent())
        // 3 + 3 = 6 coins after the reward.
        assertTrue(until { user()["baeCoins"].toString().toInt() == 6 })

        lock.performClick()
        // This click unlocks, and 6 - 1 shows the picture costs 5 coins.
        assertTrue(until { (user()["unlockedImages"] as List<*>).isNotEmpty() })
        assertEquals(1, user()["baeCoins"].toString().toInt())
        // The progress bar shows while the unlocked picture loads.
        assertEquals(View.VISIBLE, chat.row(ChatItemType.CHAT_ITEM_TYPE_IMAGE.value)!!.findViewById<View>(R.id.pb).visibility)
    }

    @Test
    fun theChatStoreSaysSoWithoutBillingAndOtherwiseSellsAPackThatAddsItsCoins() {
        val (chat, lock) = openLiamShortOfCoins()
        // With billing off the store does not open; a toast says it is unavailable.
        BillingClient.available = false
        lock.performClick()
        assertTrue(until { ShadowToast.getTextOfLatestToast() == chat.getString(R.string.store_unavailable) })
        assertFalse(ShadowDialog.getShownDialogs().any { it is PaymentDialog })

        BillingClient.available = true
        lock.performClick()
        assertTrue(until { ShadowDialog.getShownDialogs().any { it is PaymentDialog } })
        ShadowDialog.getShownDialogs().first { it is PaymentDialog }
            .findViewById<PaymentItemView>(R.id.payment1).binding.actionButton.performClick()
        // The purchase completes as paid: 3 + 100 = 103 coins, and paying is set on the user.
        assertTrue(BillingClient.completePendingPurchase())
        assertTrue(until { user()["baeCoins"].toString().toInt() == 103 })
        assertEquals(true, user()["paying"])
    }

    @Test
    fun aPurchaseEndingSellsChapterTwoWhosePickersLeadToAnInviteEndingThatFallsBackToChapterPayment() {
        val chat = playLiamsSecondChapter()
        // 100 - 25 = 75 after paying for the first chapter's purchase ending.
        assertEquals(75, user()["baeCoins"].toString().toInt())
        // The second chapter from its picker question on: the second word, then 31 as the age.
        assertEquals(listOf("Which do you like?", "Pick your favourites", "books", "Reader!", "How old are you?", "Your age", "31", "Wise!"),
            chat.texts().dropWhile { it != "Which do you like?" })

        // With no country known for the user the invite ending sells the next chapter instead.
        chat.binding.chatButton.performClick()
        assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
        // The dialog body ends with the chapter price, 25.
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_body).text.endsWith("for 25"))
    }

    @Test
    fun whereTheUsersCountryTakesInvitesTheInviteEndingSharesTheInvitation() {
        // A known country for the user makes the invite ending share instead of selling.
        val chat = playLiamsSecondChapter { userRelations?.location = BaeLocation(country = "Italy") }
        chat.binding.chatButton.performClick()
        assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
        assertTrue(until { shadowOf(chat).peekNextStartedActivityForResult() != null })
        val share = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, share.intent.action)
        // 1003 is the invite share's request code; the picture share in the last test uses 1002.
        assertEquals(1003, share.requestCode)
    }

    /** Liam's first chapter: its picture and share questions declined, its purchase ending paid (25 coins); then his second answered on the pickers up to its ending. */
    private fun playLiamsSecondChapter(known: BaeDetails.() -> Unit = {}): ChatActivity {
        FirebaseFirestore.getInstance().collection("users").document("user-1").update("baeCoins", 100)
        ShadowLooper.idleMainLooper()
        val chat = open("Liam")
        // Both the picture question and the share question of the first chapter are declined.
        repeat(2) {
            assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_no).performClick()
        }
        assertTrue(until { chat.binding.chatButton.visibility == View.VISIBLE })
        chat.binding.chatButton.performClick()
        assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
        // The purchase ending is accepted, paying 25 coins for chapter two.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()

        // The second word and then the age 31 are picked on the spinner panel.
        val picker = chat.panel(R.id.number_picker) as NumberPicker
        assertTrue(until { chat.shows(R.id.sylavik_spinner) })
        // The listener is called directly with old value 0 and new value 1, as a spin to the
        // second word would call it.
        shadowOf(picker).onValueChangeListener.onValueChange(picker, 0, 1)
        chat.panel(R.id.confirm_button).performClick()
        assertTrue(until { chat.shows(R.id.sylavik_spinner) && "How old are you?" in chat.texts() })
        // The words' labels are gone before the age range is set (the picker would index past them).
        assertNull(picker.displayedValues)
        // Going from 19 to 31 sets the age answer to 31.
        shadowOf(picker).onValueChangeListener.onValueChange(picker, 19, 31)
        // known runs on the selected bae before the last confirm, so the ending sees what the test
        // set.
        chat.viewModel.baesManager.selectedBae!!.known()
        chat.panel(R.id.confirm_button).performClick()
        assertTrue(until { chat.binding.chatButton.visibility == View.VISIBLE })
        return chat
    }

    @Test
    fun aTimedWaitBringsChapterTwoWhoseWordLocationAndPaymentAreAnsweredAndActedOn() {
        MediaServer.start()
        // Location permission lets the later share read the GPS fix.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val chat = open("Emma")
        assertTrue(until { chat.shows(R.id.story_view) })
        chat.panel(R.id.line1).findViewById<View>(R.id.answer_layout).performClick()
        assertTrue(until { chat.shows(R.id.yes_no_answer_view) })
        // No sends the bae offline.
        chat.panel(R.id.btn_no).performClick()

        // A "no" sends Emma offline for ten minutes, with an alarm for the next chapter's first entry.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        assertTrue(until { alarms.peekNextScheduledAlarm() != null })
        assertEquals("Emma (offline)", chat.findViewById<TextView>(R.id.tv_username).text.toString())
        // The alarm is set ten minutes (600000 ms) ahead; the lower bound allows up to ten seconds
        // to pass between setting it and this check.
        assertTrue(alarms.peekNextScheduledAlarm()!!.triggerAtMs - System.currentTimeMillis() in 590000..600000)
        // Closed so that the notification, not an open chat, brings chapter two.
        controller.pause().stop().destroy()

        // The wait is over: the alarm's notification opens the chat, which plays chapter two.
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(until { notifications.allNotifications.isNotEmpty() })
        // The activity is built from the intent saved in the last notification's content intent.
        controller = Robolectric.buildActivity(ChatActivity::class.java,
            shadowOf(notifications.allNotifications.last().contentIntent).savedIntent).setup()
        val next = controller.get()
        assertTrue(until { next.shows(R.id.text_answer_view) })
        next.panel(R.id.et_message_text).let { (it as EditText).setText("Cozy") }
        next.panel(R.id.fl_send_dummy).performClick()

        // The location is shared and found in Emma's country.
        val place = app.getSystemService(LocationManager::class.java)
        // A GPS fix and a geocoder reply placing it in Rome, Italy let the location question
        // resolve.
        shadowOf(place).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(place).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.9; longitude = 12.5; time = 1000 })
        // geocoder.url sends the lookup to this server only for the block's duration.
        RecordingServer("""{"results":[{"locations":[{"adminArea5":"Rome","adminArea1":"Italy"}]}]}""").use { server ->
            System.setProperty("geocoder.url", server.url)
            assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
            assertTrue(until { next.binding.chatButton.visibility == View.VISIBLE })
            System.clearProperty("geocoder.url")
        }
        // The coffee is paid for with ten coins.
        val location = ShadowDialog.getLatestDialog()
        // The location dialog was kept so the wait below can tell when a new dialog, the payment,
        // shows.
        next.binding.chatButton.performClick()
        assertTrue(until { ShadowDialog.getLatestDialog() !== location })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()
        assertTrue(until { "Thank you!" in next.texts() })
        // Type placeholders, which start with #, are filtered out.
        assertEquals(listOf("Look at this", "One word for it?", "Cozy", "Ha, exactly", "I'm here now", "Share your location?", "Same city!", "Buy me a coffee?", "Thank you!"),
            next.texts().dropWhile { it != "Look at this" }.filter { !it.startsWith("#") })
        // The 50 coins that tearDown restores, minus 10 for the coffee, leave 40.
        assertEquals(40, user()["baeCoins"].toString().toInt())
    }

    /** Emma's first question answered "Meh": she goes away for two seconds, with an alarm for her next entry. */
    private fun sendEmmaAway(): ChatActivity {
        val chat = open("Emma")
        assertTrue(until { chat.shows(R.id.story_view) })
        // The second answer line sends the bae away for a while.
        chat.panel(R.id.line2).findViewById<View>(R.id.answer_layout).performClick()
        assertTrue(until { awayAlarm() != null })
        assertEquals("Emma (away)", chat.findViewById<TextView>(R.id.tv_username).text.toString())
        return chat
    }

    /**
     * The next alarm scheduled on the app's AlarmManager, or null.
     */
    private fun awayAlarm() = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()

    @Test
    fun anAwayBaesAlarmBringsHerBackInTheOpenChat() {
        val chat = sendEmmaAway()
        // Sending the alarm while the chat is open brings the bae back online, and the chat plays
        // on.
        awayAlarm()!!.operation!!.send()
        assertTrue(until { chat.shows(R.id.yes_no_answer_view) })
        assertEquals("Emma (online)", chat.findViewById<TextView>(R.id.tv_username).text.toString())
        assertEquals(listOf("Meh", "Oh no", "#5", "Did you like my voice?"), chat.texts().dropWhile { it != "Meh" })
    }

    @Test
    fun anAwayBaeIsBackWhenTheChatIsOpenedAfterHerTime() {
        sendEmmaAway()
        controller.pause().stop().destroy()
        // Her time passes and its alarm fires with the chat closed; Home opens the chat again.
        while (System.currentTimeMillis() < awayAlarm()!!.triggerAtMs) Thread.sleep(50)
        // The alarm is sent only after the loop above has waited in real time, polling every 50
        // ms, past its trigger time.
        awayAlarm()!!.operation!!.send()
        ShadowLooper.idleMainLooper()
        val chat = open("Emma")
        assertTrue(until { chat.shows(R.id.yes_no_answer_view) })
        assertTrue("Did you like my voice?" in chat.texts())
    }

    @Test
    fun aDeclinedPaidQuestionPlaysItsNoBranchAndIsNotAskedAgain() {
        // Starts at chapter 2 by setting it on the bae before selection.
        var chat = open("Emma") { chapter = 2 }
        assertTrue(until { chat.shows(R.id.text_answer_view) })
        chat.panel(R.id.et_message_text).let { (it as EditText).setText("Cozy") }
        chat.panel(R.id.fl_send_dummy).performClick()
        assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
        // The location share is declined.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_no).performClick()
        assertTrue(until { "Buy me a coffee?" in chat.texts() && chat.binding.chatButton.visibility == View.VISIBLE })

        val location = ShadowDialog.getLatestDialog()
        chat.binding.chatButton.performClick()
        assertTrue(until { ShadowDialog.getLatestDialog() !== location })
        // Declining the coffee plays its no branch, and the 50 coins stay.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_no).performClick()
        assertTrue(until { "Maybe I'll buy you one then" in chat.texts() })
        assertEquals(listOf("Buy me a coffee?", "Next time", "Maybe I'll buy you one then"), chat.texts().dropWhile { it != "Buy me a coffee?" })
        assertEquals(50, user()["baeCoins"].toString().toInt())

        // The answer stored for entry 3 of chapter 2 holds a payment memory marked no.
        val answer = GlobalContext.get().get<ChaptersRepository>().loadChapter(1, 2)!!.conversationEntryList!!.first { it.id == 3 }.interaction!!.answer
        assertTrue((answer!!.memory as PaymentMemory).isNo)

        // Opened again, the chat keeps the answer and does not ask for the coffee again.
        controller.pause().stop().destroy()
        controller = Robolectric.buildActivity(ChatActivity::class.java, Intent(app, ChatActivity::class.java)).setup()
        chat = controller.get()
        assertTrue(until { chat.binding.chatButton.visibility == View.VISIBLE })
        // The reopened chat goes straight to the rating state instead of asking again.
        assertEquals(UiState.UI_STATE_RATING.value, chat.binding.chatButton.tag)
        assertEquals("Maybe I'll buy you one then", chat.texts().last())
    }

    @Test
    fun anApprovedShareOpensTheChooserWithTheCapturedPictureAndTheStoryGoesOn() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val chat = open("Liam")
        assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
        // The first dialog is declined; the second, the share, is approved.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_no).performClick()
        assertTrue(until { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_yes).performClick()

        assertTrue(until { shadowOf(chat).peekNextStartedActivityForResult() != null })
        val share = shadowOf(chat).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, share.intent.action)
        // 1002 is the share's request code; the chooser wraps the send intent, whose stream is the
        // captured picture.
        assertEquals(1002, share.requestCode)
        // The captured picture is kept in the host's media store (Robolectric's own), read back by its content Uri.
        val picture = share.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://media", "${picture.scheme}://${picture.authority}")
        assertTrue(app.contentResolver.openInputStream(picture)!!.use { it.readBytes() }.isNotEmpty())

        // Handing back OK lets the story go on to its thanks line and the end button.
        shadowOf(chat).receiveResult(share.intent, Activity.RESULT_OK, Intent())
        assertTrue(until { "Thanks!" in chat.texts() && chat.binding.chatButton.visibility == View.VISIBLE })
    }
}
