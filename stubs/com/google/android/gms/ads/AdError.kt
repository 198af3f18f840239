// Stand-in for Google Mobile Ads 19.x (play-services-ads): AdError.
package com.google.android.gms.ads

open class AdError(val code: Int, val message: String)
