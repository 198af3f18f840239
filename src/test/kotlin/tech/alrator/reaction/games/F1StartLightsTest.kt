/*
 * Plays the start-lights game on btnGameClick. tapOnGreens waits for isComplete, then the reaction
 * time. An early tap is made 3200 ms into a round, after stepping the clock 1 ms at a time. It is
 * expected to cost 1000 ms and to keep that round's greens from lighting. Refresh is expected to
 * hide the game button, stop the greens and start no round.
 */
package tech.alrator.reaction.games

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.F1StartLights

class F1StartLightsTest : TimedGameTest() {
    private lateinit var game: F1StartLights

    private fun startGame() {
        game = start(F1StartLights::class.java)
        tap(game, R.id.btnStart)
    }

    private fun tapOnGreens(reaction: Long) {
        idleUntil { game.isComplete }
        idle(reaction)
        tap(game, R.id.btnGameClick)
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        startGame()
        // (210+320+430+540+650)/5 = 430.
        listOf(210L, 320L, 430L, 540L, 650L).forEach(::tapOnGreens)
        assertResult(game, 20, 430)
    }

    @Test
    fun earlyTapCostsASecondAndItsPendingGreensNeverLight() {
        startGame()
        idleUntil { game.iterationsDone == 1 }
        // Past the red lights, before the greens; in 1 ms steps, since one long idle over a pending frame skips ticks.
        repeat(3200) { idle(1) }
        tap(game, R.id.btnGameClick)
        idleUntil {
            // Checked on every poll, so the greens lighting at any point before round two fails
            // the test.
            assertFalse(game.isComplete)
            game.iterationsDone == 2
        }
        listOf(320L, 430L, 540L).forEach(::tapOnGreens)
        idleUntil { game.iterationsDone == 5 }
        // 1500 ms into round five the greens are not yet lit, so this tap is early too.
        idle(1500)
        tap(game, R.id.btnGameClick)
        idleUntil { game.isFinishing }
        // Both early taps count 1000: (1000+320+430+540+1000)/5 = 3290/5 = 658.
        assertResult(game, 20, (1000 + 320 + 430 + 540 + 1000) / 5)
    }

    @Test
    fun refreshInTheWaitForTheGreensLeavesNoGameButtonAndNoGreens() {
        startGame()
        idleUntil { game.iterationsDone == 1 }
        repeat(3200) { idle(1) }
        tap(game, R.id.ivRefresh)
        assertFalse(game.findViewById<View>(R.id.btnGameClick).isShown)
        // 2600 ms later the greens that were pending must still be unlit.
        idle(2600)
        assertFalse(game.isComplete)
    }

    @Test
    fun refreshInThePenaltyWaitStartsNoRound() {
        startGame()
        idleUntil { game.iterationsDone == 1 }
        tap(game, R.id.btnGameClick)
        tap(game, R.id.ivRefresh)
        // 5200 ms passes the penalty wait, and the round counter must stay at 0.
        react(5200)
        assertEquals(0, game.iterationsDone)
    }
}
