// Stand-in for Google Mobile Ads 19.x (play-services-ads): AdListener.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}

    open fun onAdOpened() {}

    open fun onAdClosed() {}
}
