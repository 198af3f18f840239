// Stand-in for Facebook Audience Network (audience-network-sdk): AdListener.
package com.facebook.ads

interface AdListener {
    fun onAdLoaded(ad: Ad)
}
