package tech.alrator.ads.google

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.UnifiedNativeAdView

/**
 * Loads a native ad into [adContainer], replacing what it held, and then calls onAdLoaded. When no
 * ad comes, the container is left as it was and onAdFailed is called, so the caller can show
 * something else in the slot.
 */
fun loadNativeAd(adUnitId: String, context: Context, adContainer: LinearLayout, listener: NativeAdListener) {
    val adLoader = AdLoader.Builder(context, adUnitId)
        .forUnifiedNativeAd { unifiedNativeAd ->
            val adView = UnifiedNativeAdView(context)
            val headlineView = TextView(context)
            headlineView.text = unifiedNativeAd.headline
            adView.addView(headlineView)
            adView.headlineView = headlineView
            adView.setNativeAd(unifiedNativeAd)
            adContainer.removeAllViews()
            adContainer.addView(adView)
            listener.onAdLoaded()
        }
        .withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                listener.onAdFailed()
            }
        })
        .build()
    adLoader.loadAd(AdRequest.Builder().build())
}

interface NativeAdListener {
    fun onAdLoaded()

    fun onAdFailed()
}
