// Stand-in for Google Mobile Ads 19.x (play-services-ads): UnifiedNativeAd. The stand-in loader
// never delivers one.
package com.google.android.gms.ads.formats

abstract class UnifiedNativeAd {
    abstract val headline: String?

    fun interface OnUnifiedNativeAdLoadedListener {
        fun onUnifiedNativeAdLoaded(unifiedNativeAd: UnifiedNativeAd)
    }
}
