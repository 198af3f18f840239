/*
 * Exercises the screen that installs an on-demand module through SplitInstallManager and then
 * opens the module's activity. Installed modules are kept in a static set on the manager, which
 * lasts as long as the process, so the set is emptied after each test to start the next one
 * uninstalled.
 */
package tech.alrator.reaction

import android.widget.Button
import com.google.android.play.core.splitinstall.SplitInstallManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import tech.alrator.ondemand.DynamicActivity
import tech.alrator.reaction.activity.DynamicTextActivity

/** The on-demand module: installed when asked for, then its screen opens. */
class OnDemandModuleTest : AppTest() {

    @After
    fun uninstallModules() {
        // The field is private, so reflection opens it before it is cleared.
        val installed = SplitInstallManager::class.java.getDeclaredField("installed")
        installed.isAccessible = true
        (installed.get(null) as MutableSet<*>).clear()
    }

    @Test
    fun installingReportsProgressAndEnablesOpeningTheModule() {
        val screen = start(DynamicTextActivity::class.java)
        // Opening stays disabled while the module is not in the installed set.
        assertFalse(screen.findViewById<Button>(R.id.button_app_open).isEnabled)
        tap(screen, R.id.button_app_download)
        idle()
        assertTrue(ShadowToast.showedToast("Downloading feature"))
        assertEquals("Feature ready to be used", ShadowToast.getTextOfLatestToast())
        tap(screen, R.id.button_app_open)
        val open = nextStarted(screen)
        assertEquals(DynamicActivity::class.java.name, open.component!!.className)
        Robolectric.buildActivity(DynamicActivity::class.java, open).setup()
        // A fresh screen sees the module already installed and enables opening at once.
        assertTrue(start(DynamicTextActivity::class.java).findViewById<Button>(R.id.button_app_open).isEnabled)
    }

    @Test
    fun eachInstallIsReportedOnceWhenDownloadIsTappedAgain() {
        val screen = start(DynamicTextActivity::class.java)
        tap(screen, R.id.button_app_download)
        idle()
        tap(screen, R.id.button_app_download)
        idle()
        // Each install shows two toasts, downloading and ready, so two taps give four; a repeat
        // tap installs again rather than being dropped.
        assertEquals(4, ShadowToast.shownToastCount())
    }
}
