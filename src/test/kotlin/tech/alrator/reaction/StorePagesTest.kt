/*
 * Checks under Robolectric that the settings screen's rate and more-apps buttons, and the house ad
 * row in the main list, start ACTION_VIEW intents for store pages. Each test starts an activity,
 * taps a view and passes the next started intent to assertOpened with the expected link. The last
 * test first calls installViewer("https"), after which the expected links are https pages. It then
 * installs the promoted packages one by one: the house ad moves to the next app and is finally
 * hidden.
 */
package tech.alrator.reaction

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import tech.alrator.reaction.activity.MainActivity
import tech.alrator.reaction.activity.SettingsActivity

/** Rating the app, the publisher's other apps, and the house ad that promotes them. */
class StorePagesTest : AppTest() {

    private fun assertOpened(link: String, started: Intent) {
        assertEquals(Intent.ACTION_VIEW, started.action)
        // The expected link is parsed so that Uri values are compared, because Intent.data holds a
        // Uri rather than a string.
        assertEquals(Uri.parse(link), started.data)
    }

    /** The first ad row of the main list, which shows the house ad since native ads answer no fill. */
    private fun houseAd(main: MainActivity): View {
        val list = main.findViewById<RecyclerView>(R.id.rvGames)
        // Takes the first adapter position whose view type is 1 and uses it as the index into
        // rows(). The !! fails the test if the list has no adapter.
        val row = list.rows()[(0 until list.adapter!!.itemCount).first { list.adapter!!.getItemViewType(it) == 1 }]
        // Runs pending looper work so the row's views are filled before the caller reads them.
        idle()
        return row
    }

    /**
     * Adds a PackageInfo carrying only a package name to Robolectric's shadow package manager, so
     * the app sees that package as installed.
     */
    private fun install(packageName: String) =
        shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = packageName })

    @Test
    fun rateAndMoreAppsOpenTheStorePages() {
        val settings = start(SettingsActivity::class.java)
        tap(settings, R.id.ivRateApp)
        assertOpened("market://details?id=tech.alrator.reaction", nextStarted(settings))
        tap(settings, R.id.ivMoreApps)
        assertOpened("market://search?q=pub:alrator", nextStarted(settings))
    }

    @Test
    fun theHouseAdOpensThePromotedAppsStorePage() {
        val main = launchMain().get()
        val card = houseAd(main)
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.cvAdView).visibility)
        assertEquals(AppConstants.appsMap["com.toolsparc.quicksave"]!!.appName, card.findViewById<TextView>(R.id.tvTitle).text)
        card.findViewById<View>(R.id.btnInstall).performClick()
        assertOpened("market://details?id=com.toolsparc.quicksave", nextStarted(main))
    }

    @Test
    fun storePagesFallBackToTheWebAndTheHouseAdSkipsInstalledApps() {
        installViewer("https")
        val settings = start(SettingsActivity::class.java)
        tap(settings, R.id.ivRateApp)
        assertOpened("https://play.google.com/store/apps/details?id=tech.alrator.reaction", nextStarted(settings))

        // With the first promoted package installed, the ad is expected to show the anydo entry
        // instead.
        install("com.toolsparc.quicksave")
        val main = launchMain().get()
        var card = houseAd(main)
        assertEquals(AppConstants.appsMap["tech.alrator.todo.notification.anydo"]!!.appName, card.findViewById<TextView>(R.id.tvTitle).text)
        card.findViewById<View>(R.id.btnInstall).performClick()
        assertOpened("https://play.google.com/store/apps/details?id=tech.alrator.todo.notification.anydo", nextStarted(main))

        install("tech.alrator.todo.notification.anydo")
        // A fresh MainActivity picks its ad again. With both promoted packages installed, the ad
        // card is expected to be GONE.
        card = houseAd(start(MainActivity::class.java))
        assertEquals(View.GONE, card.findViewById<View>(R.id.cvAdView).visibility)
    }
}
