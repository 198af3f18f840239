// Stand-in for Google Play Billing Library 4.x (com.android.billingclient:billing): BillingClient.
// There is no store and no payment: every purchase flow ends without a purchase, as if the user
// backed out (USER_CANCELED). Only tests may change that, through [storePurchases]. Callbacks on
// the main looper.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val purchasesUpdatedListener: PurchasesUpdatedListener) {
    private val handler = Handler(Looper.getMainLooper())

    fun startConnection(listener: BillingClientStateListener) {
        handler.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {}

    /**
     * The store lists each product asked for under its id.
     */
    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        val skuDetailsList = params.skusList.map { SkuDetails(it) }
        handler.post { listener.onSkuDetailsResponse(BillingResult(BillingResponseCode.OK), skuDetailsList) }
    }

    /**
     * The flow ends with the store's answer, given to the client's PurchasesUpdatedListener: no
     * purchases is USER_CANCELED, any purchases are OK.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        handler.post {
            val purchases = storePurchases(params.skuDetails)
            val responseCode = if (purchases == null) BillingResponseCode.USER_CANCELED else BillingResponseCode.OK
            purchasesUpdatedListener.onPurchasesUpdated(BillingResult(responseCode), purchases)
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        handler.post { listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.OK)) }
    }

    class Builder(context: Context) {
        private lateinit var listener: PurchasesUpdatedListener

        fun setListener(listener: PurchasesUpdatedListener): Builder {
            this.listener = listener
            return this
        }

        fun enablePendingPurchases(): Builder = this

        fun build(): BillingClient = BillingClient(listener)
    }

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object SkuType {
        const val INAPP = "inapp"
    }

    companion object {
        fun newBuilder(context: Context): Builder = Builder(context)

        /**
         * The store's answer at the end of a purchase flow for a product: the purchases made, or
         * null when the user leaves without buying. It answers unpaid; only tests replace it.
         */
        var storePurchases: (SkuDetails) -> List<Purchase>? = { null }
    }
}
