package tech.alrator.reaction.games

import org.junit.Before
import org.robolectric.shadows.ShadowChoreographer
import tech.alrator.reaction.AppTest

/**
 * Frames wait for the looper's clock. Unpaused, Robolectric moves the clock 15 ms whenever a view asks for a
 * frame (a tap that disables a button, a cell hidden on tap), so the app would measure more than the test idled,
 * and a whole countdown would pass inside one idle call. Paused, one long idle over a pending frame runs the
 * timers it spans late, all at its end: where a timer's ticks matter, idle in small steps.
 */
abstract class GameClockTest : AppTest() {
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)
}
