// Stand-in for Google Mobile Ads 19.x (play-services-ads): UnifiedNativeAdView, the frame a native
// ad is shown in.
package com.google.android.gms.ads.formats

import android.content.Context
import android.view.View
import android.widget.FrameLayout

class UnifiedNativeAdView(context: Context) : FrameLayout(context) {
    var headlineView: View? = null
    private var nativeAd: UnifiedNativeAd? = null

    fun setNativeAd(nativeAd: UnifiedNativeAd) {
        this.nativeAd = nativeAd
    }
}
