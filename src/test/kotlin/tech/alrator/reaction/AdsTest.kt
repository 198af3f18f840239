/*
 * Checks that banners and the app-open ad reach only players not marked gold. ShadowAppOpenAd
 * replaces AppOpenAd.show: it records each activity the ad would cover and dismisses it at once.
 * Each test opens the main screen, checks its banner, then stops and restarts it so that
 * AppOpenManager sees the app come back to the foreground. shownOn is shared static state, so it
 * is emptied before every test.
 */
package tech.alrator.reaction

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import tech.alrator.reaction.activity.ColorChangeActivity
import tech.alrator.reaction.activity.MainActivity

/** Records on which activities app-open ads show. */
@Implements(AppOpenAd::class)
class ShadowAppOpenAd {
    @Implementation
    fun show(activity: Activity, fullScreenContentCallback: FullScreenContentCallback) {
        shownOn.add(activity)
        // Dismissing at once makes AppOpenManager load the next ad, as a real dismissal would.
        fullScreenContentCallback.onAdDismissedFullScreenContent()
    }

    companion object {
        val shownOn = ArrayList<Activity>()
    }
}

/** Banners and the app-open ad: for players who are not gold members only. */
@Config(instrumentedPackages = ["tech.alrator.reaction", "com.google.android.gms.ads.appopen"], shadows = [ShadowAppOpenAd::class])
class AdsTest : AppTest() {

    @Before
    fun noAdShownYet() = ShadowAppOpenAd.shownOn.clear()

    private fun bannerShows(activity: Activity): Boolean {
        idle()
        val banner = activity.findViewById<AdView>(R.id.adView)
        // A banner counts only when it is visible and holds at least one child view.
        return banner.visibility == View.VISIBLE && banner.childCount > 0
    }

    /** The player leaves the app and comes back to the main screen. */
    private fun leaveAndReturn(main: ActivityController<MainActivity>) {
        // Stopping the only started activity brings AppOpenManager's count to 0, so the restart
        // counts as 1: a return to the app.
        main.pause().stop()
        idle()
        main.restart().resume()
        idle()
    }

    @Test
    fun playersWhoAreNotGoldSeeTheBannersAndTheAppOpenAd() {
        val main = launchMain()
        assertTrue(bannerShows(main.get()))
        leaveAndReturn(main)
        // Exactly one ad shows, on the main screen. It was loaded at the first start and shown on
        // the return.
        assertEquals(listOf(main.get()), ShadowAppOpenAd.shownOn)
        assertTrue(bannerShows(start(ColorChangeActivity::class.java)))
    }

    @Test
    fun goldMembersSeeNone() {
        saveDocument("gold_users", deviceId, mapOf("is_gold_user" to true))
        val main = launchMain()
        assertFalse(bannerShows(main.get()))
        assertEquals(View.GONE, main.get().findViewById<View>(R.id.fbAdView).visibility)
        leaveAndReturn(main)
        assertEquals(emptyList<Activity>(), ShadowAppOpenAd.shownOn)
        assertFalse(bannerShows(start(ColorChangeActivity::class.java)))
    }

    @Test
    fun aPlacementThatIsNotTextShowsTheGoogleBanner() {
        // A number for HOME_AD is not equal to the FB value, so the Google banner loads. The
        // finally block sets "GOOGLE" again for later tests.
        saveDocument("ads", "placements", mapOf("HOME_AD" to 0))
        try {
            assertTrue(bannerShows(launchMain().get()))
        } finally {
            saveDocument("ads", "placements", mapOf("HOME_AD" to "GOOGLE"))
        }
    }

    @Test
    fun turningTheScreenIsNoReturnToTheAppButLeavingAfterwardsIs() {
        val main = launchMain()
        // Rotation stops the activity with isChangingConfigurations true, so no ad shows on its
        // restart. The later real leave and return still shows one.
        main.configurationChange(Configuration(main.get().resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
        })
        idle()
        assertEquals(emptyList<Activity>(), ShadowAppOpenAd.shownOn)
        leaveAndReturn(main)
        assertEquals(listOf(main.get()), ShadowAppOpenAd.shownOn)
    }
}
