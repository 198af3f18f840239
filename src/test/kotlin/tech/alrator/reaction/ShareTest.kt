/*
 * Covers the share sheet, a fragment tagged share that the main screen shows on first launch and
 * that settings and result open from a button. Its referral line ends in "count/5", the count
 * taken from the referrals document, and each target sends AppConstants.shareLink as plain text.
 * That link carries a deep link in its link parameter, whose deviceid parameter names the sharing
 * device. A chosen app that is not installed leads to a market view intent for its store page.
 */
package tech.alrator.reaction

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import tech.alrator.reaction.activity.MainActivity
import tech.alrator.reaction.activity.ResultActivity
import tech.alrator.reaction.activity.SettingsActivity

/** The share sheet: the player's referral link to an app of their choice, with their referral progress. */
class ShareTest : AppTest() {

    /**
     * Idles first so the fragment transaction has run before the tag lookup.
     */
    private fun sheet(activity: AppCompatActivity): View {
        idle()
        return activity.supportFragmentManager.findFragmentByTag("share")!!.requireView()
    }

    /**
     * Keeps what follows the last " - ", for example "3/5".
     */
    private fun progress(sheet: View) = sheet.findViewById<TextView>(R.id.tvReferrals).text.toString().substringAfterLast(" - ")

    private fun assertLinkSent(send: Intent) {
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        assertEquals(AppConstants.shareLink, send.getStringExtra(Intent.EXTRA_TEXT))
        // Parsed twice: the outer link's link parameter is itself a URI, and its deviceid must be
        // this device.
        val deepLink = Uri.parse(Uri.parse(AppConstants.shareLink).getQueryParameter("link"))
        assertEquals(deviceId, deepLink.getQueryParameter("deviceid"))
    }

    @Test
    fun firstLaunchOffersTheLinkThroughTheChooser() {
        val main = launchMain().get()
        val sheet = sheet(main)
        assertEquals("0/5", progress(sheet))
        sheet.findViewById<View>(R.id.ivShareExternal).performClick()
        val chooser = nextStarted(main)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the send intent in EXTRA_INTENT.
        assertLinkSent(chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!)
        // A second start of the main screen no longer shows the sheet.
        val again = start(MainActivity::class.java)
        idle()
        assertNull(again.supportFragmentManager.findFragmentByTag("share"))
    }

    @Test
    fun settingsAndResultShowTheReferralsAndSendTheLinkToTheChosenApp() {
        saveDocument("referrals", deviceId, mapOf("referral_count" to 3))
        val settings = start(SettingsActivity::class.java)
        idle()
        tap(settings, R.id.ivShareApp)
        var sheet = sheet(settings)
        assertEquals("3/5", progress(sheet))
        sheet.findViewById<View>(R.id.tvWhatsApp).performClick()
        var send = nextStarted(settings)
        // A named app is targeted by its package directly, without the chooser.
        assertEquals("com.whatsapp", send.`package`)
        assertLinkSent(send)

        // Opened with no TIME_TAKEN extra; the share button still works.
        val result = start(ResultActivity::class.java, Intent(app, ResultActivity::class.java).putExtra("LEVEL", 1))
        idle()
        tap(result, R.id.shareApp)
        sheet = sheet(result)
        assertEquals("3/5", progress(sheet))
        sheet.findViewById<View>(R.id.ivTelegram).performClick()
        send = nextStarted(result)
        assertEquals("org.telegram.messenger", send.`package`)
        assertLinkSent(send)
    }

    @Test
    fun turningTheScreenKeepsTheOpenSheetsLinkAndReferrals() {
        saveDocument("referrals", deviceId, mapOf("referral_count" to 2))
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        idle()
        tap(settings.get(), R.id.ivShareApp)
        sheet(settings.get())
        // The configuration change recreates the activity, so the sheet is looked up again on the
        // new instance and must still show 2/5 and the same link.
        settings.configurationChange(Configuration(settings.get().resources.configuration).apply {
            orientation = Configuration.ORIENTATION_LANDSCAPE
        })
        val sheet = sheet(settings.get())
        assertEquals("2/5", progress(sheet))
        sheet.findViewById<View>(R.id.ivShareExternal).performClick()
        assertLinkSent(nextStarted(settings.get()).getParcelableExtra(Intent.EXTRA_INTENT)!!)
    }

    @Test
    fun aChosenAppThatIsNotInstalledOpensItsStorePage() {
        // With starts checked as on a device and only market links resolvable, the chosen app has
        // no target and its store page is opened instead.
        installViewer("market")
        val main = launchMain().get()
        sheet(main).findViewById<View>(R.id.ivInstagram).performClick()
        assertEquals(Uri.parse("market://details?id=com.instagram.android"), nextStarted(main).data)
    }
}
