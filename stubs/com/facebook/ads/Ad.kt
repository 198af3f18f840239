// Stand-in for Facebook Audience Network (audience-network-sdk): Ad, the ad handed to listeners.
package com.facebook.ads

interface Ad
