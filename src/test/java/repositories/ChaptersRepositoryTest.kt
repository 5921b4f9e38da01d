/*
 * Checks ChaptersRepository against stories fetched from FirestoreBaeRepository and cached in
 * SecureCache under bae ids 1 and 2, with chapter progress kept in an in-memory Room BaeDatabase.
 * One test parses every chapter and checks each entry's interaction kind, its transitions and the
 * ending flags. The other advances a chapter with answers, saves it, reloads it and resets it.
 */
package repositories

import android.os.Looper
import androidx.room.Room
import app.auth2.GoogleSignInHelper
import app.baes.SlackReporter
import app.cache.SecureCache
import app.model.FirestoreBaeRepository
import com.sylavik.entities.answers.Answer
import com.sylavik.entities.interactions.InteractionMetadataLocation
import com.sylavik.entities.interactions.InteractionMetadataMultiselectionNumber
import com.sylavik.entities.interactions.InteractionMetadataMultiselectionString
import com.sylavik.entities.interactions.InteractionMetadataName
import com.sylavik.entities.interactions.InteractionMetadataPayment
import com.sylavik.entities.interactions.InteractionMetadataStoryConversation
import com.sylavik.entities.interactions.two_options.InteractionMetadataImage
import com.sylavik.entities.interactions.two_options.InteractionMetadataShare
import com.sylavik.entities.interactions.two_options.InteractionMetadataYesNo
import com.sylavik.entities.memories.StoryMemory
import com.sylavik.entities.memories.two_options.YesNoMemory
import com.sylavik.repository.BaeDatabase
import extensions.ChapterConverter
import extensions.isInProgress
import extensions.startFrom
import com.google.firebase.FirebaseApp
import keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChaptersRepositoryTest {

    private lateinit var database: BaeDatabase

    /** The story of both seeded baes, fetched and cached as BaeUnlockViewModel does. */
    @Before
    fun cacheTheSeededStories() {
        AndroidKeyStoreProvider.install()
        val remote = FirestoreBaeRepository(GoogleSignInHelper(), SlackReporter(GoogleSignInHelper()))
        // The success callback stores the fetched list's toString() under id 1, the bae id the
        // tests pass to loadChapter. The error callback does nothing, so a failed fetch is not
        // reported here.
        remote.fetchBaeLists("emma_meta", { SecureCache().saveEntry(1, it.toString()) }, {})
        // Bae 2's story goes under id 2, which the tests read through findChapter.
        remote.fetchBaeLists("liam_meta", { SecureCache().saveEntry(2, it.toString()) }, {})
        // idle() runs everything the fetches queued on the main looper, so any callback posted
        // there has written the cache before a test starts.
        shadowOf(Looper.getMainLooper()).idle()
        database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BaeDatabase::class.java)
            .allowMainThreadQueries().build()
    }

    /** FirebaseAuth, which GoogleSignInHelper opens, is bound to the app's FirebaseApp. */
    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()

    @Test
    fun parsesTheStoryIntoChaptersWithEveryKindOfEntry() {
        val chapters = ChaptersRepository(database, SecureCache())
        val emma1 = chapters.loadChapter(1, 1)!!
        val emma2 = chapters.loadChapter(1, 2)!!
        val liam1 = chapters.findChapter(2, 1)!!
        val liam2 = chapters.findChapter(2, 2)!!
        assertNull(chapters.loadChapter(1, 3))

        // Maps each entry to its metadata class, giving null where the entry, its interaction or
        // its metadata is null, as with the last entry of both bae 1 chapters.
        fun kinds(vararg entries: com.sylavik.entities.ConversationEntry?) = entries.map { it?.interaction?.metadata?.javaClass }
        // Bae 1 chapter 1 is a story line, a yes/no choice and a name prompt, followed by that
        // closing entry.
        assertEquals(listOf(InteractionMetadataStoryConversation::class.java, InteractionMetadataYesNo::class.java,
            InteractionMetadataName::class.java, null), kinds(*emma1.conversationEntryList!!.toTypedArray()))
        assertEquals(listOf(InteractionMetadataName::class.java, InteractionMetadataLocation::class.java,
            InteractionMetadataPayment::class.java, null), kinds(*emma2.conversationEntryList!!.toTypedArray()))
        // Bae 2's chapters hold only interactive entries: image and share in chapter 1, string and
        // number multiselections in chapter 2.
        assertEquals(listOf(InteractionMetadataImage::class.java, InteractionMetadataShare::class.java),
            kinds(*liam1.conversationEntryList!!.toTypedArray()))
        assertEquals(listOf(InteractionMetadataMultiselectionString::class.java, InteractionMetadataMultiselectionNumber::class.java),
            kinds(*liam2.conversationEntryList!!.toTypedArray()))

        // hang-on, where-to, located transition and the chapter endings
        assertTrue(emma1.lastConversationEntry!!.hangOn!!.isOffline)
        assertEquals(-1, emma1.lastConversationEntry!!.whereTo!!.next)
        // Index 1 is chapter 2's location entry, so its first transition carries the parsed city.
        assertEquals("Rome", emma2.conversationEntryList!![1].transitions!![0].location!!.city)
        assertTrue(emma1.isEndingTypeTime)
        assertTrue(emma2.isEndingTypeRating)
        // paymentAmount is kept as text, so it is compared with a string.
        assertEquals("25", liam1.paymentAmount)
        assertTrue(liam2.isEndingTypeInvitation)
    }

    @Test
    fun storesAChapterWithItsProgressAndLoadsItBack() {
        val chapter = ChaptersRepository(database, SecureCache()).loadChapter(1, 1)!!
        assertFalse(chapter.isInProgress())
        val first = ChapterConverter.currentConversationEntry(chapter)!!
        assertEquals(1, first.id)
        // startFrom begins progress at this entry. The answers set next live only on these objects
        // until saveChapter stores them.
        chapter.startFrom(first)
        first.interaction!!.timeSaid = 1L
        first.interaction!!.answer = Answer(StoryMemory(1, "Great!"))
        // Following nextEntryId from entry 1 reaches entry 2, which becomes current, so the stored
        // progress points at it.
        val second = ChapterConverter.findConversationEntry(chapter, first.nextEntryId!!)!!
        ChapterConverter.setCurrentConversationEntry(chapter, second)
        second.interaction!!.answer = Answer(YesNoMemory(true))
        ChaptersRepository(database, SecureCache()).saveChapter(chapter)

        // A new repository reloads the chapter, so the checks below see only what was stored, not
        // the objects changed above.
        val loaded = ChaptersRepository(database, SecureCache()).loadChapter(1, 1)!!
        val current = ChapterConverter.currentConversationEntry(loaded)!!
        assertEquals(2, current.id)
        assertTrue((current.interaction!!.answer!!.memory as YesNoMemory).isYes)
        // The memory must come back as YesNoMemory itself, so stored answers keep their concrete
        // class.
        assertEquals(YesNoMemory::class.java, current.interaction!!.answer!!.memory!!.javaClass)
        assertEquals(3, current.nextEntryId)
        assertEquals("Great!", loaded.firstConversationEntry!!.interaction!!.answer!!.chatText)

        // resetChapter returns the current entry to the first one and, as entry 1 shows, clears
        // answers.
        ChapterConverter.resetChapter(loaded)
        assertEquals(1, ChapterConverter.currentConversationEntry(loaded)!!.id)
        assertNull(loaded.firstConversationEntry!!.interaction!!.answer)
    }
}
