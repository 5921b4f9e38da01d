/*
 * Runs FirestoreBaeRepository against the Firestore instance the test environment provides, which
 * already holds two baes, their metadata and a user. Every call is asynchronous, so each test
 * idles the main looper before reading what the callbacks delivered. The first test goes through
 * BaeListManager into an in-memory Room database, and the second stores fetched metadata lists in
 * SecureCache. The last two tests load, create and change users, then read the stored user back to
 * see every change. A new sign-in helper and repository are made before each test, and Firebase
 * instances are cleared after it.
 */
package app.model

import android.os.Looper
import androidx.room.Room
import app.baes.BaeListManager
import com.sylavik.entities.BaeDetails
import com.sylavik.repository.BaeDatabase
import org.robolectric.RuntimeEnvironment
import repositories.BaesRepository
import app.auth2.GoogleSignInHelper
import app.baes.SlackReporter
import app.cache.SecureCache
import com.google.firebase.firestore.FirebaseFirestore
import com.sylavik.db.Image
import com.sylavik.entities.Voted
import com.sylavik.entities.weekly.DayMonthYear
import com.sylavik.utils.baecoins.transactions.CoinsTransaction
import com.google.firebase.FirebaseApp
import keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FirestoreBaeRepositoryTest {

    private lateinit var signIn: GoogleSignInHelper
    private lateinit var remote: FirestoreBaeRepository

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        signIn = GoogleSignInHelper()
        // The sign-in helper is shared with the reporter and receives each user the repository
        // loads or signs up, as the third test checks.
        remote = FirestoreBaeRepository(signIn, SlackReporter(signIn))
    }

    /**
     * Runs everything posted to the main looper so far, which is where the callbacks are delivered
     * here.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** FirebaseAuth, which GoogleSignInHelper opens, is bound to the app's FirebaseApp. */
    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()

    @Test
    fun loadsTheActiveBaesIntoRoomInHomeOrder() {
        // allowMainThreadQueries lets Room be used on the test thread, where the callbacks run.
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BaeDatabase::class.java)
            .allowMainThreadQueries().build()
        val manager = BaeListManager(BaesRepository(database), remote)
        var baes: List<BaeDetails>? = null
        manager.loadBaes { baes = it }
        idle()

        // Baes come back in home order, id 1 then id 2, both through the callback and as stored in
        // Room.
        assertEquals(listOf("Emma", "Liam"), baes!!.map { it.name })
        assertEquals(listOf("Emma", "Liam"), BaesRepository(database).getBaes()!!.map { it.name })
        var liam: BaeDetails? = null
        // No idle follows, so this callback must run before getBaeById returns.
        manager.getBaeById(2) { liam = it }
        assertEquals("http://localhost:8089/media/liam.png", liam!!.profileImage!!.url)
        assertEquals("liam_meta", liam!!.metadataDocumentId)
    }

    @Test
    fun keepsABaesMetadataListsInTheSecureCache() {
        // The fetched lists arrive as JSON; their string form is saved under bae id 1 and read
        // back as a parsed entry.
        remote.fetchBaeLists("emma_meta", { SecureCache().saveEntry(1, it.toString()) }, {})
        idle()

        val lists = SecureCache().loadEntry(1)!!
        assertEquals(1, lists.id)
        assertEquals("Emma", lists.name)
        // The plot holds two items; each other list is checked by the comment or value of its
        // first item.
        assertEquals(2, lists.plot!!.length())
        assertEquals("Me at the beach", lists.imageList!!.getJSONObject(0).getString("comment"))
        assertEquals("Best coffee in town", lists.links!!.getJSONObject(0).getString("comment"))
        assertEquals("Hi there", lists.voices!!.getJSONObject(0).getString("comment"))
        assertEquals("Hello!", lists.videoList!!.getJSONObject(0).getString("comment"))
        assertEquals("Italy", lists.invitations!!.getString(0))
    }

    @Test
    fun loadsAUserAndSignsUpANewOne() {
        var loaded: UserSession? = null
        remote.getUser("user-1", { loaded = it }, null)
        idle()
        assertEquals("Ann", loaded!!.name)
        // The stored user has one unlocked bae, a notification count of 50 and session 3, and
        // loading also makes this user the sign-in helper's listener.
        assertEquals(listOf(1), loaded!!.unlockedBaes)
        assertEquals(50, loaded!!.notificationCount)
        assertEquals(3, loaded!!.visit.session)
        assertSame(loaded, signIn.listener)

        var created: UserSession? = null
        // Signing up creates a user with no unlocked baes and, like loading, sets that user as the
        // listener.
        remote.signUp("Bea", "bea@example.com", "user-bea", "user-bea", { created = it }, {})
        idle()
        assertEquals("bea@example.com", created!!.email)
        assertTrue(created!!.unlockedBaes.isEmpty())
        assertSame(created, signIn.listener)
    }

    @Test
    fun recordsTheUsersChangesOnTheServer() {
        remote.signUp("Cy", "cy@example.com", "user-cy", "user-cy", {}, {})
        idle()
        // Idling after signUp ensures the user exists before the unlock writes to it; the later
        // writes share a single idle.
        remote.unlockBae("user-cy", 2, {}, {})
        idle()
        remote.updateEndedBaes("user-cy", 2, {}, null)
        remote.updateVotedBaes("user-cy", Voted(true, 2), null, null)
        remote.updateUnlockedImages("user-cy", Image(2, "Liam", 2L, 5, "http://localhost/liam-1.png", 1, 1, "2026-12-15"), {}, null)
        val outcomes = ArrayList<String>()
        // One transaction is for an existing user and one for an unknown id, and the unknown one
        // reaches only its failure callback.
        remote.processCoinsTransaction("user-cy", CoinsTransaction(-5, 45, 1, 1, 2, "Liam", "now"), { outcomes.add("written") }, null)
        remote.processCoinsTransaction("user-none", CoinsTransaction(-5, 45, 1, 1, 2, "Liam", "now"), null, { outcomes.add("failed") })
        remote.updateUser("user-cy", hashMapOf<String, Any?>("baeCoins" to "45"), null, null)
        remote.submitRating("user-cy", 4, 1, 2, DayMonthYear(15, 12, 2026), {}, {})
        idle()

        var user: UserSession? = null
        remote.getUser("user-cy", { user = it }, null)
        idle()
        assertEquals(listOf(2), user!!.unlockedBaes)
        assertEquals(listOf(2), user!!.endedBaes)
        assertEquals(listOf(Voted(true, 2)), user!!.votedBaes)
        assertEquals("http://localhost/liam-1.png", user!!.unlockedImages.single().url)
        assertEquals(45, user!!.notificationCount)
        // Session 4 is one more than the 3 the first loaded user had.
        assertEquals(4, user!!.visit.session)
        // The history is read straight from the users collection; Firestore returns whole numbers
        // as Long, hence -5L.
        val history = FirebaseFirestore.getInstance().collection("users").document("user-cy").get().result["transactionsHistory"] as List<*>
        assertEquals(-5L, (history.single() as Map<*, *>)["amount"])
        // Sorted because the two transaction callbacks may come back in either order.
        assertEquals(listOf("failed", "written"), outcomes.sorted())
    }
}
