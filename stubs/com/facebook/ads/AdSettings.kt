// Stand-in for Facebook Audience Network (audience-network-sdk): AdSettings. The stand-in serves
// no real ads, so test devices change nothing.
package com.facebook.ads

object AdSettings {
    fun addTestDevice(deviceIdHash: String) {}
}
