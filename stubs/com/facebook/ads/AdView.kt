// Stand-in for Facebook Audience Network (audience-network-sdk): the banner AdView. A load shows an
// "Ad" placeholder in it. No network; it loads on the main looper.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.RelativeLayout
import android.widget.TextView

class AdView(context: Context, placementId: String, adSize: AdSize) : RelativeLayout(context), Ad {

    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            if (childCount == 0) {
                val placeholder = TextView(context)
                placeholder.text = "Ad"
                addView(placeholder)
            }
        }
    }
}
