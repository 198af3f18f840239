// Stand-in for Facebook Audience Network (audience-network-sdk): AdSize of a banner.
package com.facebook.ads

class AdSize private constructor() {
    companion object {
        val BANNER_HEIGHT_50 = AdSize()
    }
}
