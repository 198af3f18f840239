package tech.alrator.reaction.utils

import android.app.Activity
import android.widget.LinearLayout
import com.google.android.gms.ads.AdView

/**
 * Same as loadBanner(activity, adView, adContainer, adKey), called on the activity.
 */
fun Activity.loadBanner(adView: AdView, adContainer: LinearLayout, adKey: String) {
    loadBanner(this, adView, adContainer, adKey)
}
