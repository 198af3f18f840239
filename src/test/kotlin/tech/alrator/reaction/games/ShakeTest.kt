/*
 * Plays the shake-counting game through Robolectric's sensor shadow. reading toggles the
 * accelerometer between 0 and 20 on all three axes, so every reading after the first is one shake.
 * playRounds sends the given number of readings per round, then waits for the cover to return or
 * the activity to finish. startGame registers the sensor, starts the activity and sends a first
 * reading before tapping start.
 */
package tech.alrator.reaction.games

import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.MainActivity
import tech.alrator.reaction.activity.ShakeActivity

class ShakeTest : TimedGameTest() {
    private lateinit var game: ShakeActivity
    /**
     * A getter, so each use fetches the app's SensorManager shadow afresh.
     */
    private val sensors get() = shadowOf(app.getSystemService(SensorManager::class.java))
    private val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
    /**
     * The level of the last reading; it flips on every call and carries over across rounds and
     * refreshes.
     */
    private var high = false

    // Each reading after the first moves all three axes by 20: one shake.
    private fun reading() {
        high = !high
        val g = if (high) 20f else 0f
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
            .setValues(floatArrayOf(g, g, g)).setTimestamp(0).build())
    }

    private fun cover() = game.findViewById<View>(R.id.viewBg).visibility

    private fun playRounds(vararg shakes: Int) {
        for (n in shakes) {
            idleUntil { cover() == View.GONE }
            repeat(n) { reading() }
            // Waits up to 11000 ms for the round to end, seen as the cover coming back, or as the
            // activity finishing after the last round.
            idleUntil(11000) { cover() == View.VISIBLE || game.isFinishing }
        }
    }

    private fun startGame() {
        // The sensor has to be added before the activity starts; without it, start reports the
        // game as not compatible.
        sensors.addSensor(accelerometer)
        game = start(ShakeActivity::class.java)
        // This baseline reading makes the round's first reading count as a shake.
        reading()
        tap(game, R.id.btnStart)
    }

    @Test
    fun fiveRoundsAverageTheShakes() {
        startGame()
        playRounds(12, 25, 31, 47, 60)
        // (12 + 25 + 31 + 47 + 60) / 5 = 35.
        assertResult(game, 18, 35)
    }

    @Test
    fun afterRefreshTheAverageHoldsOnlyTheNewGamesShakes() {
        startGame()
        playRounds(40)
        idleUntil { cover() == View.GONE }
        // Nine shakes into the second round, the game is refreshed and started again. The average
        // is still 35, so the first game's shakes are dropped.
        repeat(9) { reading() }
        tap(game, R.id.ivRefresh)
        tap(game, R.id.btnStart)
        playRounds(12, 25, 31, 47, 60)
        assertResult(game, 18, 35)
    }

    @Test
    fun withoutAnAccelerometerStartSaysNotCompatibleAndGoesToTheList() {
        // No accelerometer was added, so tapping start shows the toast and opens MainActivity.
        game = start(ShakeActivity::class.java)
        tap(game, R.id.btnStart)
        assertEquals("This Game is not compatible with your mobile", ShadowToast.getTextOfLatestToast())
        assertEquals(MainActivity::class.java.name, nextStarted(game).component?.className)
    }

    @Test
    fun closingTheScreenDuringARoundOpensNoResultLater() {
        sensors.addSensor(accelerometer)
        // Built by hand, so the test can pause, stop and destroy the activity itself.
        val screen = Robolectric.buildActivity(ShakeActivity::class.java).setup()
        game = screen.get()
        reading()
        tap(game, R.id.btnStart)
        playRounds(12, 25, 31, 47)
        idleUntil { cover() == View.GONE }
        // The screen is closed during the fifth round. Eleven seconds after the activity is
        // destroyed, no activity has been started.
        tap(game, R.id.ivClose)
        screen.pause().stop().destroy()
        idle(11000)
        assertEquals(null, shadowOf(game).nextStartedActivity)
    }
}
