package tech.alrator.reaction.games

import android.app.Activity
import android.content.Intent
import com.airbnb.lottie.LottieTask
import org.junit.After
import org.junit.Before
import org.robolectric.shadows.ShadowChoreographer
import tech.alrator.reaction.AppTest
import java.util.concurrent.Executor

/**
 * Keeps a game on the looper's clock: the countdown animation loads on the main thread rather than on a pool thread
 * that finishes at no set moment, and frames wait for their time instead of each moving the clock on by 15 ms, so
 * the time a test idles between the app's clock stamp and a tap is exactly the reaction time the app measures.
 */
abstract class TimedGameTest : AppTest() {
    private val lottieExecutor = LottieTask.EXECUTOR

    @Before
    fun onTheLooperClock() {
        LottieTask.EXECUTOR = Executor { it.run() }
        ShadowChoreographer.setPaused(true)
    }

    @After
    fun restoreLottieExecutor() {
        LottieTask.EXECUTOR = lottieExecutor
    }

    /** Starts [activityClass] and lets its first frame lay it out. */
    override fun <T : Activity> start(activityClass: Class<T>, intent: Intent?): T =
        super.start(activityClass, intent).also { idle(ShadowChoreographer.getFrameDelay().toMillis()) }

    /** Idles [millis] a millisecond at a time, so the frames due in between (layouts of a new grid) are drawn. */
    fun react(millis: Long) = repeat(millis.toInt()) { idle(1) }
}
