/*
 * Plays click-limit rounds. Each round waits for the viewBg cover to hide, taps tvStart n times,
 * then waits for the cover to return or the activity to finish. The expected 35 is
 * (12+25+31+47+60)/5 = 175/5.
 */
package tech.alrator.reaction.games

import android.view.View
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.ClickActivity

class ClickLimitTest : TimedGameTest() {
    private lateinit var game: ClickActivity

    private fun cover() = game.findViewById<View>(R.id.viewBg).visibility

    private fun playRounds(vararg clicks: Int) {
        for (n in clicks) {
            idleUntil { cover() == View.GONE }
            repeat(n) { tap(game, R.id.tvStart) }
            // An 11 s limit lets a whole round run out. After the last round the activity finishes
            // instead of the cover returning.
            idleUntil(11000) { cover() == View.VISIBLE || game.isFinishing }
        }
    }

    @Test
    fun fiveRoundsAverageTheClicks() {
        game = start(ClickActivity::class.java)
        tap(game, R.id.tvStart)
        playRounds(12, 25, 31, 47, 60)
        assertResult(game, 15, 35)
    }

    @Test
    fun afterRefreshTheGameStartsAgainAndCountsOnlyItsOwnClicks() {
        game = start(ClickActivity::class.java)
        tap(game, R.id.tvStart)
        playRounds(40)
        idleUntil { cover() == View.GONE }
        repeat(9) { tap(game, R.id.tvStart) }
        // Refresh comes after the earlier round of 40 clicks and 9 more. The next five rounds
        // still average 35, so none of those earlier clicks are counted.
        tap(game, R.id.ivRefresh)
        tap(game, R.id.tvStart)
        playRounds(12, 25, 31, 47, 60)
        assertResult(game, 15, 35)
    }
}
