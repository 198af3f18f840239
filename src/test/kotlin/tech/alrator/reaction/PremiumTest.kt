/*
 * Goes from the main list's premium button through the billing screen.
 * BillingClient.storePurchases is a static hook that sets what the store answers; it is put back
 * to answering null after each test, so every test starts unpaid. A paid purchase writes the
 * gold_users document, sets the gold flag in memory and finishes the billing screen.
 */
package tech.alrator.reaction

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import tech.alrator.reaction.activity.MainActivity
import tech.alrator.reaction.activity.PremiumActivity

/** Buying gold membership from the main list's premium button. */
class PremiumTest : ScreenTest() {
    @After
    fun storeAnswersUnpaid() {
        BillingClient.storePurchases = { null }
    }

    /**
     * The premium screen is started from the intent the main screen fired; each idle lets the
     * billing callbacks run.
     */
    private fun buy(main: MainActivity): PremiumActivity {
        tap(main, R.id.ivPremium)
        val premium = start(PremiumActivity::class.java, nextStarted(main))
        idle()
        tap(premium, R.id.btnBuy)
        idle()
        return premium
    }

    @Test
    fun anUnpaidPurchaseChangesNothing() {
        val premium = buy(launchMain().get())
        assertTrue(app.getString(R.string.message_purchase_not_completed) in shownTexts(premium))
        assertFalse(premium.isFinishing)
        // The gold flag is kept as a string, "true" or "false".
        assertEquals("false", AppConstants.isGoldUser)
        assertNull(stored("gold_users", deviceId))
    }

    @Test
    fun aPaidPurchaseMakesTheUserGoldAndUnlocksEveryGame() {
        BillingClient.storePurchases = { listOf(Purchase(Purchase.PurchaseState.PURCHASED, "token")) }
        val main = launchMain()
        val premium = buy(main.get())
        assertTrue(premium.isFinishing)
        assertEquals(true, stored("gold_users", deviceId)!!["is_gold_user"])
        assertEquals(AppConstants.PURCHASE, stored("gold_users", deviceId)!!["member_type"])
        assertEquals("true", AppConstants.isGoldUser)
        main.pause().resume()
        // Gold unlocks all 29 games, seen once the main screen resumes.
        assertEquals((1..29).toList(), unlockedGames(main.get()))
    }
}
