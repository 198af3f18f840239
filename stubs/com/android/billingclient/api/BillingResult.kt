// Stand-in for Google Play Billing Library 4.x: BillingResult.
package com.android.billingclient.api

class BillingResult(val responseCode: Int)
