// Stand-in for Google Mobile Ads 19.x (play-services-ads): RewardedAdCallback.
package com.google.android.gms.ads.rewarded

import com.google.android.gms.ads.AdError

abstract class RewardedAdCallback {
    open fun onRewardedAdOpened() {}

    open fun onRewardedAdClosed() {}

    abstract fun onUserEarnedReward(reward: RewardItem)

    open fun onRewardedAdFailedToShow(adError: AdError) {}

    companion object {
        const val ERROR_CODE_NOT_READY = 2
    }
}
