/*
 * Opens a web games portal in a Chrome custom tab with the app's toolbar colour and a URL bar that
 * hides, then finishes at once, so the activity serves only as a launch point.
 */
package tech.alrator.reaction.activity

import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import tech.alrator.reaction.R

class GameZopCustomTabActivity : AppCompatActivity() {

    // ****************************************************************************
    // Initialize
    // ****************************************************************************

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gamezop_custom_tab)
        openPortal()
    }

    private fun openPortal() {
        val builder = CustomTabsIntent.Builder()
        // modify toolbar color
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.primary_700))
        // Lets the URL bar hide as the page scrolls.
        builder.setUrlBarHidingEnabled(true)
        // build custom tabs intent
        val customTabsIntent = builder.build()

        // set package manually to open url in custom tab
        customTabsIntent.intent.setPackage("com.android.chrome")

        customTabsIntent.launchUrl(this, Uri.parse("https://www.gamezop.com/?id=YOUR_GAMEZOP_ID"))
        // Finishing right after the launch keeps this empty screen off the back stack.
        finish()
    }
}
