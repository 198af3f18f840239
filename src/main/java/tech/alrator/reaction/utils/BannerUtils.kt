package tech.alrator.reaction.utils

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import tech.alrator.reaction.AppConstants

/**
 * Shows the banner of the placement [adKey]. Gold users get none: both views are hidden. Otherwise
 * AppConstants.adsConfigMap names the network: "FB" puts a Facebook banner into [adContainer] and
 * hides [adView]; any other value, or a config not fetched yet, loads the Google [adView].
 */
fun loadBanner(activity: Activity, adView: AdView, adContainer: LinearLayout, adKey: String) {
    if (AppConstants.isGoldUser == "true") {
        adView.visibility = View.GONE
        adContainer.visibility = View.GONE
        return
    }
    if (AppConstants.adsConfigMap[adKey] == AppConstants.FB) {
        adView.visibility = View.GONE
        val fbAdView = com.facebook.ads.AdView(
            activity,
            "YOUR_FB_BANNER_PLACEMENT_ID",
            com.facebook.ads.AdSize.BANNER_HEIGHT_50
        )
        adContainer.addView(fbAdView)
        fbAdView.loadAd()
    } else {
        adView.loadAd(AdRequest.Builder().build())
    }
}
