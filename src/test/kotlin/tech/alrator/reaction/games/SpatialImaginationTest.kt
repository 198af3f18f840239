/*
 * Plays the same-or-different image game. answer compares the tags of ivImage1 and ivImage2, then
 * taps btnEqual or btnNotEqual to answer right or wrong. The tests check the plain average and the
 * 2000 counted for each wrong answer.
 */
package tech.alrator.reaction.games

import android.view.View
import android.widget.TextView
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.SpatialImaginationActivity

class SpatialImaginationTest : TimedGameTest() {
    private fun answer(game: SpatialImaginationActivity, round: Int, reaction: Long, right: Boolean = true) {
        idleUntil { game.findViewById<TextView>(R.id.tvLevel).text.toString() == "$round/5" }
        idle(reaction)
        val equal = game.findViewById<View>(R.id.ivImage1).tag == game.findViewById<View>(R.id.ivImage2).tag
        // equal == right chooses btnEqual when the images match and the answer should be right, or
        // when they differ and it should be wrong.
        tap(game, if (equal == right) R.id.btnEqual else R.id.btnNotEqual)
    }

    @Test
    fun fiveRoundsAverageTheAnswerTimes() {
        val game = start(SpatialImaginationActivity::class.java)
        tap(game, R.id.btnStart)
        listOf(200L, 300L, 400L, 500L, 600L).forEachIndexed { i, reaction -> answer(game, i + 1, reaction) }
        assertResult(game, 24, 400)
    }

    @Test
    fun aWrongAnswerCountsTwoSecondsForItsRound() {
        val game = start(SpatialImaginationActivity::class.java)
        tap(game, R.id.btnStart)
        answer(game, 1, 200)
        answer(game, 2, 700, right = false)
        answer(game, 3, 400)
        answer(game, 4, 500)
        answer(game, 5, 900, right = false)
        // Waits out the penalty for the last wrong answer.
        idle(2000)
        // The 700 and 900 ms waits are replaced by 2000 each: (200 + 2000 + 400 + 500 + 2000) / 5
        // = 1020.
        assertResult(game, 24, (200 + 2000 + 400 + 500 + 2000) / 5)
    }
}
