// Stand-in for Google Play Billing Library 4.x: SkuDetails, a product as the store lists it.
package com.android.billingclient.api

class SkuDetails(val sku: String)
