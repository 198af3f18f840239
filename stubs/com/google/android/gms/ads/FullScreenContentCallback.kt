// Stand-in for Google Mobile Ads 19.x (play-services-ads): FullScreenContentCallback, used by the
// app-open ad.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}

    open fun onAdDismissedFullScreenContent() {}
}
