package tech.alrator.ads.facebook

import android.content.Context
import com.facebook.ads.Ad
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

/**
 * Starts loading a Facebook interstitial and returns it at once. The caller shows it later, once
 * isAdLoaded is true; [listener] hears when it has loaded and when the user has dismissed it.
 */
fun loadInterstitialAd(placementId: String, context: Context, listener: FbInterstitialAdUtilsListener): InterstitialAd? {
    val interstitialAd = InterstitialAd(context, placementId)
    interstitialAd.setAdListener(object : InterstitialAdListener {
        override fun onAdLoaded(ad: Ad) {
            listener.onAdLoaded()
        }

        override fun onInterstitialDisplayed(ad: Ad) {}

        override fun onInterstitialDismissed(ad: Ad) {
            listener.onAdDismissed()
        }
    })
    interstitialAd.loadAd()
    return interstitialAd
}

abstract class FbInterstitialAdUtilsListener {
    abstract fun onAdLoaded()

    abstract fun onAdDismissed()
}
