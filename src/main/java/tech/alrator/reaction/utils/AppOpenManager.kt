package tech.alrator.reaction.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import tech.alrator.reaction.AppConstants

/**
 * Shows an app-open ad each time the app comes to the foreground, that is when its first activity
 * starts after none was started. Only users known not to be gold (isGoldUser == "false") see it or
 * have one loaded, so nothing shows while the gold flag is still being fetched. An ad is loaded
 * ahead on any activity start and shown at the next foreground.
 */
class AppOpenManager(private val application: Application) : Application.ActivityLifecycleCallbacks {
    private var appOpenAd: AppOpenAd? = null
    private var startedActivities = 0
    private var changingConfigurations = false

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    private fun fetchAd() {
        AppOpenAd.load(
            application,
            AD_UNIT_ID,
            AdRequest.Builder().build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAppOpenAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                }
            })
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        if (AppConstants.isGoldUser != "false") return
        val ad = appOpenAd
        if (ad == null) {
            fetchAd()
        } else if (startedActivities == 1 && !changingConfigurations) {
            // An ad shows once; the next one is loaded when this one is dismissed.
            appOpenAd = null
            ad.show(activity, object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    fetchAd()
                }
            })
        }
    }

    override fun onActivityStopped(activity: Activity) {
        startedActivities--
        // An activity stopped to be recreated, as when the screen turns, starts again at once: the
        // app stays in the foreground.
        changingConfigurations = activity.isChangingConfigurations
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private const val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    }
}
