// Stand-in for Google Play Billing Library 4.x: Purchase. The stand-in store makes none; a test
// builds one for BillingClient.storePurchases.
package com.android.billingclient.api

class Purchase(val purchaseState: Int, val purchaseToken: String) {

    object PurchaseState {
        const val PURCHASED = 1
    }
}
