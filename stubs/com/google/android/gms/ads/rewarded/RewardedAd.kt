// Stand-in for Google Mobile Ads 19.x (play-services-ads): the old RewardedAd. A load always fills;
// show() plays the ad through: opened, reward earned, closed. No network; callbacks on the main
// looper.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest

class RewardedAd(context: Context, adUnitId: String) {
    private var loaded = false

    fun loadAd(adRequest: AdRequest, callback: RewardedAdLoadCallback) {
        Handler(Looper.getMainLooper()).post {
            loaded = true
            callback.onRewardedAdLoaded()
        }
    }

    /**
     * An ad shows once; one that is not loaded reports that it is not ready.
     */
    fun show(activity: Activity, callback: RewardedAdCallback) {
        val handler = Handler(Looper.getMainLooper())
        if (!loaded) {
            handler.post {
                callback.onRewardedAdFailedToShow(
                    AdError(RewardedAdCallback.ERROR_CODE_NOT_READY, "The ad is not ready.")
                )
            }
            return
        }
        loaded = false
        handler.post { callback.onRewardedAdOpened() }
        handler.post { callback.onUserEarnedReward(object : RewardItem {}) }
        handler.post { callback.onRewardedAdClosed() }
    }
}
