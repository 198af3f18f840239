/*
 * Plays the colour-change game through llGameFrame. One tap starts the game; each round then runs
 * countdown(), waits for isColorShowing, waits the reaction time and taps. An early tap, made once
 * viewBg is gone but before the colour shows, is expected to cost 1000 ms without ending the game.
 * Refresh is expected to reset the frame to white and cancel a pending penalty.
 */
package tech.alrator.reaction.games

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.ColorChangeActivity

class ColorChangeTest : TimedGameTest() {
    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        val game = start(ColorChangeActivity::class.java)
        tap(game, R.id.llGameFrame)
        for (reaction in listOf(200L, 300L, 400L, 500L, 600L)) {
            countdown()
            idleUntil { game.isColorShowing }
            idle(reaction)
            tap(game, R.id.llGameFrame)
        }
        // (200+300+400+500+600)/5 = 400.
        assertResult(game, 1, 400)
    }

    @Test
    fun anEarlyTapInTheFourthRoundLeavesTheFifthToPlay() {
        val game = start(ColorChangeActivity::class.java)
        tap(game, R.id.llGameFrame)
        for (reaction in listOf(200L, 300L, 400L, null, 600L)) {
            countdown()
            if (reaction == null) {
                idleUntil { game.findViewById<View>(R.id.viewBg).visibility == View.GONE }
                tap(game, R.id.llGameFrame)
                assertEquals(false, game.isFinishing)
                // Lets the penalty wait pass before the fifth round's countdown.
                idle(2000)
                continue
            }
            idleUntil { game.isColorShowing }
            idle(reaction)
            tap(game, R.id.llGameFrame)
        }
        // The early round counts 1000, so the result is 2500/5 = 500.
        assertResult(game, 1, (200 + 300 + 400 + 1000 + 600) / 5)
    }

    @Test
    fun refreshClearsTheColourAndCancelsThePenaltyWait() {
        val game = start(ColorChangeActivity::class.java)
        tap(game, R.id.llGameFrame)
        countdown()
        idleUntil { game.isColorShowing }
        tap(game, R.id.ivRefresh)
        assertEquals(Color.WHITE, (game.findViewById<View>(R.id.llGameFrame).background as ColorDrawable).color)
        tap(game, R.id.llGameFrame)
        countdown()
        idleUntil { game.findViewById<View>(R.id.viewBg).visibility == View.GONE }
        tap(game, R.id.llGameFrame)
        tap(game, R.id.ivRefresh)
        // A long idle runs out any timers left over. viewBg2 must stay hidden and no colour may
        // appear.
        idle(12000)
        assertEquals(View.GONE, game.findViewById<View>(R.id.viewBg2).visibility)
        assertEquals(false, game.isColorShowing)
    }
}
