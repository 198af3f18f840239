// Stand-in for Google Mobile Ads 19.x (play-services-ads): the banner AdView. A plain View for
// layouts; a load shows an "Ad" placeholder in it. No network; callbacks on the main looper.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var adListener: AdListener? = null

    fun loadAd(adRequest: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            if (childCount == 0) {
                val placeholder = TextView(context)
                placeholder.text = "Ad"
                addView(placeholder)
            }
            adListener?.onAdLoaded()
        }
    }
}
