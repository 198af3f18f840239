/*
 * Plays the shape-matching game. answer waits for tvLevel to show the round, idles the reaction
 * time and taps the first of nine options whose tag equals the target imageView's tag, or differs
 * from it for a wrong answer. The tests check the average, the 1500 counted for a wrong shape, and
 * that a refresh during the penalty starts no round.
 */
package tech.alrator.reaction.games

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.SameShapesActivity

class SameShapesTest : TimedGameTest() {
    private val options = listOf(
        R.id.imageView2, R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6,
        R.id.imageView7, R.id.imageView8, R.id.imageView9, R.id.imageView10
    )

    private fun answer(game: SameShapesActivity, round: Int, reaction: Long, right: Boolean = true) {
        idleUntil { game.findViewById<TextView>(R.id.tvLevel).text.toString() == "$round/5" }
        idle(reaction)
        val shape = game.findViewById<View>(R.id.imageView).tag
        // This picks the first option whose match with the target equals right.
        tap(game, options.first { (game.findViewById<View>(it).tag == shape) == right })
    }

    @Test
    fun fiveRoundsAverageTheTimesToFindTheSameShape() {
        val game = start(SameShapesActivity::class.java)
        tap(game, R.id.btnStart)
        listOf(200L, 300L, 400L, 500L, 600L).forEachIndexed { i, reaction -> answer(game, i + 1, reaction) }
        assertResult(game, 23, 400)
    }

    @Test
    fun aWrongShapeCountsOnePointFiveSecondsForItsRound() {
        val game = start(SameShapesActivity::class.java)
        tap(game, R.id.btnStart)
        answer(game, 1, 200)
        answer(game, 2, 700, right = false)
        answer(game, 3, 400)
        answer(game, 4, 500)
        answer(game, 5, 900, right = false)
        // Waits out the penalty for the last wrong answer before reading the result.
        idle(2000)
        // The 700 and 900 ms waits are replaced by 1500 each: (200 + 1500 + 400 + 500 + 1500) / 5
        // = 820.
        assertResult(game, 23, (200 + 1500 + 400 + 500 + 1500) / 5)
    }

    @Test
    fun refreshDuringThePenaltyStartsNoRound() {
        val game = start(SameShapesActivity::class.java)
        tap(game, R.id.btnStart)
        answer(game, 1, 200, right = false)
        tap(game, R.id.ivRefresh)
        react(2000 + 4000) // the penalty wait and a countdown, frame by frame
        assertEquals("0/5", game.findViewById<TextView>(R.id.tvLevel).text.toString())
    }
}
