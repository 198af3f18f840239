// Stand-in for Google Mobile Ads 19.x (play-services-ads): RewardItem, the reward handed to
// onUserEarnedReward.
package com.google.android.gms.ads.rewarded

interface RewardItem
