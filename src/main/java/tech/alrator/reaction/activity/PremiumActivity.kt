/*
 * Sets up a BillingClient in onCreate with purchasesUpdatedListener as its listener, then
 * connects. Only a setup result of OK leads on to querySkuDetails, which gives the buy button the
 * product returned by the store. Every result of the purchase flow comes back to that listener. On
 * a purchased item it writes the Firestore record, sets AppConstants.isGoldUser and acknowledges
 * the purchase before closing. deviceId is read once in onCreate and keys the Firestore document,
 * and billingClient serves every step until onDestroy ends its connection.
 */
package tech.alrator.reaction.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.firestore.SetOptions
import tech.alrator.reaction.AppConstants
import tech.alrator.reaction.R
import tech.alrator.reaction.utils.getUniqueIMEIId

/**
 * Sells gold membership, the Play product AppConstants.REACTION_PRO. A completed purchase marks
 * this device gold in `gold_users`, as a referral does, and closes the screen. Any other end of the
 * purchase flow (cancelled, pending, failed) says so and changes nothing.
 */
class PremiumActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any connection or listener callback can use it.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Becomes an empty string when getUniqueIMEIId returns null.
     */
    var deviceId = ""

    private val purchasesUpdatedListener = PurchasesUpdatedListener { _, purchases ->
        val purchase = purchases?.find { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        if (purchase != null) {
            updateGoldUsersDb()
            AppConstants.isGoldUser = "true"
            // Play refunds a purchase that is not acknowledged, so the screen closes after that.
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            // finish runs in the acknowledge callback whatever result it reports, and the write
            // and flag above are already done by then.
            billingClient.acknowledgePurchase(params) { finish() }
        } else {
            Snackbar.make(
                findViewById<AppCompatButton>(R.id.btnBuy),
                getString(R.string.message_purchase_not_completed),
                Snackbar.LENGTH_SHORT
            ).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_premium)

        deviceId = getUniqueIMEIId(this) ?: ""

        findViewById<AppCompatImageView>(R.id.ivBack).setOnClickListener { onBackPressed() }

        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()
        // Connecting is asynchronous, so the buy button has no click listener until setup and the
        // product query have both returned.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    querySkuDetails()
                }
            }
        })
    }

    /**
     * The buy button starts the purchase flow once the store has listed the product; until then a
     * tap does nothing.
     */
    private fun querySkuDetails() {
        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(AppConstants.REACTION_PRO))
            .setType(BillingClient.SkuType.INAPP)
            .build()
        // A null or empty product list leaves the button without a listener.
        billingClient.querySkuDetailsAsync(params) { _, skuDetailsList ->
            skuDetailsList?.firstOrNull()?.let { skuDetails ->
                findViewById<AppCompatButton>(R.id.btnBuy).setOnClickListener {
                    val flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build()
                    billingClient.launchBillingFlow(this, flowParams)
                }
            }
        }
    }

    private fun updateGoldUsersDb() {
        val user: MutableMap<String, Any> = HashMap()
        user[AppConstants.IS_GOLD_USER] = true
        user[AppConstants.DEVICE_ID] = deviceId
        user[AppConstants.MEMBER_TYPE] = AppConstants.PURCHASE
        // SetOptions.merge keeps any fields already on this document and overwrites only these
        // three keys.
        db.collection("gold_users").document(deviceId)
            .set(user, SetOptions.merge())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the connection opened in onCreate so the client does not outlive this activity.
        billingClient.endConnection()
    }
}
