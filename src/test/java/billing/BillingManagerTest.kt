/*
 * Drives BillingManager against BillingClient's test controls: connecting, listing the three coin
 * packs, and crediting a purchase only once it completes as paid. BillingClient keeps its state in
 * static fields, so tearDown resets it after every test, including the available flag that the
 * second test turns off.
 */
package billing

import android.app.Activity
import android.app.Application
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingManagerTest {
    /**
     * A new manager for each test, since JUnit builds a fresh instance for each test method.
     */
    private val manager = BillingManager(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() = BillingClient.reset()

    @Test
    fun storeListsThePacksAndCreditsOnlyAPaidPurchase() {
        var connected = false
        // The success callback runs before startConnection returns, so connected is already true
        // at the next line.
        manager.startConnection({ connected = true }, {})
        assertTrue(connected && manager.isReady())
        var packs = emptyList<SkuDetails>()
        manager.querySkuDetails({ packs = it }, {})
        assertEquals(listOf("package1", "package2", "package3"), packs.map { it.sku })

        val bought = ArrayList<String>()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Nothing is credited when the flow launches; the callback waits for
        // completePendingPurchase.
        manager.launchPurchaseFlow(activity, packs[1]) { bought.add(it.sku) }
        assertTrue(bought.isEmpty())
        // An unpaid completion returns false and credits nothing.
        assertFalse(BillingClient.completePendingPurchase(paid = false))
        assertTrue(bought.isEmpty())

        manager.launchPurchaseFlow(activity, packs[2]) { bought.add(it.sku) }
        // Only the paid purchase of the third pack is credited; the earlier unpaid one for the
        // second pack never is.
        assertTrue(BillingClient.completePendingPurchase())
        assertEquals(listOf("package3"), bought)
    }

    @Test
    fun withoutBillingTheStoreFails() {
        // With billing unavailable, each call reaches its failure callback once, 2 in all.
        BillingClient.available = false
        var failures = 0
        manager.startConnection({}, { failures++ })
        manager.querySkuDetails({}, { failures++ })
        assertEquals(2, failures)
    }
}
