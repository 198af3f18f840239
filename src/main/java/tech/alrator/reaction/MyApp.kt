/*
 * Sets up process-wide services once at application start, before any activity runs: split install
 * support, the preferences helper, the crash screen, both ad SDKs, an app-open ad manager and a
 * default font applied through ViewPump.
 */
package tech.alrator.reaction

import android.app.Application
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.play.core.splitcompat.SplitCompat
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import me.rajatdhamija.rsod.RedScreenOfDeath
import tech.alrator.reaction.utils.AppOpenManager
import tech.alrator.reaction.utils.SharedPreferenceUtils

class MyApp : Application() {
    private var appOpenManager: AppOpenManager? = null
    private val fontRegular = "fonts/Montserrat-Regular.ttf"
    override fun onCreate() {
        super.onCreate()
        SplitCompat.install(this)
        // Runs before anything else reads preferences; the !! throws if getInstance returns null.
        SharedPreferenceUtils.getInstance()!!.init(this)
        RedScreenOfDeath.initRSOD(this, "release")
        AudienceNetworkAds.initialize(this)
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID")

        appOpenManager = AppOpenManager(this)

        MobileAds.initialize(this) {}
        // The Calligraphy interceptor only takes effect in activities whose context is wrapped, as
        // BaseActivity.attachBaseContext does.
        ViewPump.init(ViewPump.builder()
            .addInterceptor(CalligraphyInterceptor(
                    CalligraphyConfig.Builder()
                        .setDefaultFontPath(fontRegular)
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
            .build())

    }
}
