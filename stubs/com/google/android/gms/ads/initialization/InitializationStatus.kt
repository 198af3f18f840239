// Stand-in for Google Mobile Ads 19.x (play-services-ads): InitializationStatus, handed to the
// initialization listener.
package com.google.android.gms.ads.initialization

class InitializationStatus
