/*
 * Plays five aiming rounds. Each round waits for the show-aim button, taps it, waits the reaction
 * time and taps every visible view among ivAim1 to ivAim24, of which exactly ten must be visible.
 * The expected 3000 is (2000+2500+3000+3500+4000)/5.
 */
package tech.alrator.reaction.games

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.AimingActivity

class AimingTest : TimedGameTest() {
    @Test
    fun fiveRoundsAverageTheTimeToHitTenAims() {
        val game = start(AimingActivity::class.java)
        tap(game, R.id.btnStart)
        for (reaction in listOf(2000L, 2500L, 3000L, 3500L, 4000L)) {
            idleUntil { game.findViewById<View>(R.id.btnShowAim).visibility == View.VISIBLE }
            tap(game, R.id.btnShowAim)
            idle(reaction)
            val aims = (1..24).map { game.resources.getIdentifier("ivAim$it", "id", game.packageName) }
                .filter { game.findViewById<View>(it).visibility == View.VISIBLE }
            assertEquals(10, aims.size)
            aims.forEach { tap(game, it) }
        }
        assertResult(game, 22, 3000)
    }
}
