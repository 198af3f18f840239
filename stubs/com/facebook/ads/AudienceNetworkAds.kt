// Stand-in for Facebook Audience Network (audience-network-sdk): AudienceNetworkAds. There is no
// network to set up.
package com.facebook.ads

import android.content.Context

object AudienceNetworkAds {
    fun initialize(context: Context) {}
}
