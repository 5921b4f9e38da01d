/*
 * Tests the coin ledger of CoinsService against the Firestore document of user-1: there is no
 * balance before sign-in, then coins are added, spent, and an overspend is refused, with only the
 * applied changes kept in transactionsHistory. setUp installs the keystore provider and adds the
 * reporter and tracker singles to the global Koin context before resolving the service and the
 * sign-in helper from it. Results arrive through callbacks on the main looper, so every call is
 * followed by idling that looper.
 */
package billing

import analytics2.AnalyticsTracker
import app.auth2.GoogleSignInHelper
import app.baes.SlackReporter
import app.model.BaeRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.sylavik.utils.baecoins.exceptions.BaeCoinsCantDeductException
import com.sylavik.utils.baecoins.exceptions.BaeException
import com.sylavik.utils.baecoins.exceptions.BaeNoUserException
import keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.After
import org.junit.Test
import com.google.firebase.FirebaseApp
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class CoinsManagerTest {
    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()

    private lateinit var coins: CoinsService
    private lateinit var signIn: GoogleSignInHelper
    /**
     * -1 marks a balance that no callback has set yet.
     */
    private var balance = -1
    private var failure: BaeException? = null

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        loadKoinModules(module {
            single { SlackReporter(get()) }
            single { AnalyticsTracker(get()) }
        })
        coins = GlobalContext.get().get()
        signIn = GlobalContext.get().get()
    }

    /**
     * Calls the service, then runs the main looper so the callbacks posted there have run before
     * the next assertion.
     */
    private fun run(call: CoinsService.() -> Unit) {
        coins.call()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun ledgerAddsSpendsRecordsAndRefusesAShortBalance() {
        // Nobody is signed in yet, so the call fails with BaeNoUserException.
        run { getBalance({ balance = it }, { failure = it }) }
        assertTrue(failure is BaeNoUserException)

        // Loading user-1 sets the sign-in listener, after which the balance calls succeed.
        GlobalContext.get().get<BaeRepository>().getUser("user-1", { signIn.listener = it }, null)
        ShadowLooper.idleMainLooper()
        run { getBalance({ balance = it }, {}) }
        // 50 is the stored starting balance of user-1; 50 + 100 = 150, then 150 - 30 = 120.
        assertEquals(50, balance)
        run { addCoins(100, "Purchase package1", null, { balance = it }, {}) }
        assertEquals(150, balance)
        run { spendCoins(30, "bae", null, { balance = it }, {}) }
        assertEquals(120, balance)
        // 500 is more than 120, so the spend is refused and the balance stays at 120.
        run { spendCoins(500, "bae", null, { balance = it }, { failure = it }) }
        assertTrue(failure is BaeCoinsCantDeductException)
        run { getBalance({ balance = it }, {}) }
        assertEquals(120, balance)

        var history: List<*>? = null
        FirebaseFirestore.getInstance().collection("users").document("user-1").get()
            .addOnSuccessListener { history = it.get("transactionsHistory") as List<*> }
        ShadowLooper.idleMainLooper()
        // Two entries, the add and the first spend; the refused spend left no record.
        assertEquals(2, history?.size)
    }
}
