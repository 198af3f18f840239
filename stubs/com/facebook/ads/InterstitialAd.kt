// Stand-in for Facebook Audience Network (audience-network-sdk): InterstitialAd. A load always
// fills; show() displays the ad and dismisses it at once. No network; callbacks on the main looper.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class InterstitialAd(context: Context, placementId: String) : Ad {
    private var adListener: InterstitialAdListener? = null
    var isAdLoaded = false
        private set

    fun setAdListener(adListener: InterstitialAdListener) {
        this.adListener = adListener
    }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            isAdLoaded = true
            adListener?.onAdLoaded(this)
        }
    }

    /**
     * An ad shows once; showing one that is not loaded does nothing and returns false.
     */
    fun show(): Boolean {
        if (!isAdLoaded) return false
        isAdLoaded = false
        val handler = Handler(Looper.getMainLooper())
        handler.post { adListener?.onInterstitialDisplayed(this) }
        handler.post { adListener?.onInterstitialDismissed(this) }
        return true
    }
}
