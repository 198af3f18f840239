// Stand-in for Google Mobile Ads 19.x (play-services-ads): LoadAdError.
package com.google.android.gms.ads

class LoadAdError(code: Int, message: String) : AdError(code, message)
