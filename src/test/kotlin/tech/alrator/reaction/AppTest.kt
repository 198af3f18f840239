package tech.alrator.reaction

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import tech.alrator.reaction.activity.ResultActivity
import java.time.Duration

/**
 * Runs the app on Robolectric with a device id of its own per test (the in-memory Firestore lives as long as the
 * process) and the process-wide caches of AppConstants emptied, as at a fresh start.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app get() = RuntimeEnvironment.getApplication()
    lateinit var deviceId: String

    @Before
    fun freshDevice() {
        deviceId = "device-${javaClass.simpleName}-${System.nanoTime()}"
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, deviceId)
        AppConstants.isGoldUser = ""
        AppConstants.adsConfigMap.clear()
        AppConstants.shareLink = ""
        // Frames wait for the clock; unpaused, each frame request would move the app's clock on by a frame mid-tap.
        ShadowChoreographer.setPaused(true)
    }

    /** Starts [activityClass] and lets its first frame lay it out. */
    fun <T : Activity> start(activityClass: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activityClass, intent).setup().get().also { idle(ShadowChoreographer.getFrameDelay().toMillis()) }

    /** Lets the main looper run for [millis] of the app's clock. */
    fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the main looper a millisecond at a time until [done], for at most [maxMillis] of the app's clock. */
    fun idleUntil(maxMillis: Long = 10000, done: () -> Boolean) {
        var waited = 0L
        while (!done()) {
            check(waited++ < maxMillis) { "timed out" }
            idle(1)
        }
    }

    /** The countdown animation that starts each round lasts about 3 s. */
    fun countdown() = idle(3100)

    fun tap(activity: Activity, id: Int) = assertEquals(true, activity.findViewById<View>(id).performClick())

    fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

    /** Checks that [activity] opened ResultActivity with [level] and [timeTaken], and returns that intent. */
    fun assertResult(activity: Activity, level: Int, timeTaken: Int): Intent {
        val result = nextStarted(activity)
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        assertEquals(level, result.getIntExtra("LEVEL", 0))
        assertEquals(timeTaken, result.getIntExtra("TIME_TAKEN", 0))
        return result
    }
}
