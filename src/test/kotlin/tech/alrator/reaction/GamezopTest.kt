/*
 * Checks both ways the app shows the games portal. The main screen's games button starts a
 * hand-off activity, which fires a custom-tab view intent at the portal and finishes at once. The
 * in-app web view loads the same portal, and its client decides for each link whether to load it
 * in place or start an outside activity. installViewer first makes activity starts resolve as on a
 * device, so a link that no installed app filters on shows a toast and starts nothing.
 */
package tech.alrator.reaction

import android.content.Intent
import android.net.Uri
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.browser.customtabs.CustomTabsIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tech.alrator.reaction.activity.GameZopCustomTabActivity
import tech.alrator.reaction.activity.GamezopActivity
import tech.alrator.reaction.activity.MainActivity

/** More games: the Gamezop portal in a custom tab, or in the app's own web view. */
class GamezopTest : AppTest() {
    private val portal = "https://www.gamezop.com/?id=YOUR_GAMEZOP_ID"

    @Test
    fun theGamesButtonOpensThePortalInACustomTab() {
        // Robolectric starts nothing on its own, so the intent the main screen fired is taken and
        // replayed into the hand-off activity.
        val main = start(MainActivity::class.java)
        tap(main, R.id.ivGames)
        val tab = start(GameZopCustomTabActivity::class.java, nextStarted(main))
        val launched = nextStarted(tab)
        assertEquals(Intent.ACTION_VIEW, launched.action)
        assertEquals(Uri.parse(portal), launched.data)
        assertEquals("com.android.chrome", launched.`package`)
        // The session extra marks the view intent as a custom tab rather than a plain browser
        // view.
        assertTrue(launched.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        assertTrue(tab.isFinishing)
    }

    @Test
    fun theWebViewPlaysOnGamezopAndSendsOtherLinksOutside() {
        installViewer("https", "mailto")
        val activity = start(GamezopActivity::class.java)
        val web = activity.findViewById<WebView>(R.id.webView)
        assertEquals(portal, shadowOf(web).lastLoadedUrl)
        val client = web.webViewClient

        // A true return means the client handled the link itself, here by loading it in the same
        // web view, so no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://play.gamezop.com/g/42"))
        assertEquals("https://play.gamezop.com/g/42", shadowOf(web).lastLoadedUrl)
        assertNull(shadowOf(activity).nextStartedActivity)

        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/news"))
        assertEquals(Uri.parse("https://example.org/news"), nextStarted(activity).data)
    }

    @Test
    fun onlyGamezopAndPaymentHostsStayInsideAndLinksNoAppTakesAreToldSo() {
        installViewer("https", "mailto")
        val activity = start(GamezopActivity::class.java)
        val web = activity.findViewById<WebView>(R.id.webView)
        val client = web.webViewClient
        // Both payment hosts stay inside, and so does the plain-http portal address, so the choice
        // goes by host and not by scheme.
        for (inside in listOf("https://securegw.paytm.in/pay", "https://netbanking.hdfcbank.com/x", "http://gamezop.com/")) {
            client.shouldOverrideUrlLoading(web, inside)
            assertEquals(inside, shadowOf(web).lastLoadedUrl)
        }
        // A look-alike host, a host that only begins with the portal's name, and a mailto link
        // each leave through a view intent, which the installed viewer takes.
        for (outside in listOf("https://notgamezop.com/", "https://gamezop.com.example.org/", "mailto:help@gamezop.com")) {
            client.shouldOverrideUrlLoading(web, outside)
            assertEquals(Uri.parse(outside), nextStarted(activity).data)
        }
        // The outside links never reached the web view: it still shows the last inside link.
        assertEquals("http://gamezop.com/", shadowOf(web).lastLoadedUrl)
        // No installed app filters on the upi scheme, so nothing starts and a toast is shown
        // instead.
        client.shouldOverrideUrlLoading(web, "upi://pay?pa=games@bank")
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("No Application found", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun secureGameAndPaymentPagesLoadNoPlainHttpContent() {
        val web = start(GamezopActivity::class.java).findViewById<WebView>(R.id.webView)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.settings.mixedContentMode)
    }
}
