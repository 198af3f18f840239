// Stand-in for Facebook Audience Network (audience-network-sdk): InterstitialAdListener.
package com.facebook.ads

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad)

    fun onInterstitialDismissed(ad: Ad)
}
