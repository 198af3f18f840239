package tech.alrator.ads.google

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

/**
 * Starts loading a Google interstitial and returns it at once. The caller shows it later, once
 * isLoaded is true; [listener] hears when it has loaded and when the user has closed it.
 */
fun loadInterstitialAd(adUnitId: String, context: Context, listener: InterstitialAdLoader): InterstitialAd? {
    val interstitialAd = InterstitialAd(context)
    interstitialAd.adUnitId = adUnitId
    interstitialAd.adListener = object : AdListener() {
        override fun onAdLoaded() {
            listener.onAdLoaded()
        }

        override fun onAdClosed() {
            listener.onAdClosed()
        }
    }
    interstitialAd.loadAd(AdRequest.Builder().build())
    return interstitialAd
}

abstract class InterstitialAdLoader {
    abstract fun onAdLoaded()

    abstract fun onAdClosed()
}
