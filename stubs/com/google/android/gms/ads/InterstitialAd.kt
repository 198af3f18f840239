// Stand-in for Google Mobile Ads 19.x (play-services-ads): the old InterstitialAd. A load always
// fills; show() opens and closes the ad at once. No network; callbacks on the main looper.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    var isLoaded = false
        private set

    fun loadAd(adRequest: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            isLoaded = true
            adListener?.onAdLoaded()
        }
    }

    /**
     * An ad shows once; showing one that is not loaded does nothing.
     */
    fun show() {
        if (!isLoaded) return
        isLoaded = false
        val handler = Handler(Looper.getMainLooper())
        handler.post { adListener?.onAdOpened() }
        handler.post { adListener?.onAdClosed() }
    }
}
