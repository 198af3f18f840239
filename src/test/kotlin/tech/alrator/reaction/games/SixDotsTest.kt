/*
 * Plays the six-dot game, where the lit dot is the one whose tag equals its own position from 1 to
 * 6. Each round taps six lit dots in turn, each after the same wait. The refresh test checks that
 * a refresh during the countdown leaves the frame hidden and no dot lit.
 */
package tech.alrator.reaction.games

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.SixDotsActivity

class SixDotsTest : TimedGameTest() {
    private val dots = listOf(R.id.tvFirstDot, R.id.tvSecondDot, R.id.tvThirdDot, R.id.tvForthDot, R.id.tvFifthDot, R.id.tvSixthDot)

    private fun redDot(game: SixDotsActivity) =
        dots.filterIndexed { i, dot -> game.findViewById<View>(dot).tag == i + 1 }.singleOrNull()

    @Test
    fun fiveRoundsAverageTheMeanTimeToTapEachRedDot() {
        val game = start(SixDotsActivity::class.java)
        tap(game, R.id.btnStart)
        for (reaction in listOf(200L, 250L, 300L, 350L, 400L)) {
            repeat(6) {
                // Waits for the next lit dot before the reaction wait starts.
                idleUntil { redDot(game) != null }
                idle(reaction)
                tap(game, redDot(game)!!)
            }
        }
        // Every dot in a round takes that round's wait, so the rounds average (200 + 250 + 300 +
        // 350 + 400) / 5 = 300.
        assertResult(game, 27, 300)
    }

    @Test
    fun refreshDuringTheCountdownLightsNoDots() {
        val game = start(SixDotsActivity::class.java)
        tap(game, R.id.btnStart)
        react(1000)
        tap(game, R.id.ivRefresh)
        react(3000)
        // After the refresh and the rest of a countdown, gameFrame is still INVISIBLE and no dot
        // is lit.
        assertEquals(listOf(View.INVISIBLE, null), listOf(game.findViewById<View>(R.id.gameFrame).visibility, redDot(game)))
    }
}
