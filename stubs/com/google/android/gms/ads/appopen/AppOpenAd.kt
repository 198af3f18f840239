// Stand-in for Google Mobile Ads 19.x (play-services-ads, 19.4+): AppOpenAd. A load always fills;
// show() shows the ad and dismisses it at once. No network; callbacks on the main looper.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback

class AppOpenAd private constructor() {

    fun show(activity: Activity, fullScreenContentCallback: FullScreenContentCallback) {
        val handler = Handler(Looper.getMainLooper())
        handler.post { fullScreenContentCallback.onAdShowedFullScreenContent() }
        handler.post { fullScreenContentCallback.onAdDismissedFullScreenContent() }
    }

    abstract class AppOpenAdLoadCallback {
        open fun onAppOpenAdLoaded(ad: AppOpenAd) {}
    }

    companion object {
        const val APP_OPEN_AD_ORIENTATION_PORTRAIT = 1

        fun load(
            context: Context,
            adUnitId: String,
            adRequest: AdRequest,
            orientation: Int,
            loadCallback: AppOpenAdLoadCallback
        ) {
            Handler(Looper.getMainLooper()).post { loadCallback.onAppOpenAdLoaded(AppOpenAd()) }
        }
    }
}
