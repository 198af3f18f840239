/*
 * Plays the find-the-number game through its grid of digits, waiting on iterationsDone for each
 * round and tapping the cell whose number is currentNum, or the cell after it for a wrong answer.
 * play drives whole games and lets the last round finish before the result is checked. The refresh
 * tests stop early and check that iterationsDone stays 0 and the start button shows again.
 */
package tech.alrator.reaction.games

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.FindNumberActivity
import tech.alrator.reaction.adapter.NumberAdapter

/** Each round of [play] taps the named digit after the given ms, or a wrong one for null. */
class FindNumberTest : TimedGameTest() {
    private fun play(vararg reactions: Long?): FindNumberActivity {
        val game = start(FindNumberActivity::class.java)
        tap(game, R.id.btnStart)
        reactions.forEachIndexed { round, reaction ->
            idleUntil { game.iterationsDone == round + 1 }
            // react idles a millisecond at a time, so the new grid is laid out before its view
            // holders are looked up. A wrong round (null) still waits 100 ms.
            react(reaction ?: 100)
            val grid = game.findViewById<RecyclerView>(R.id.rvNumbers)
            val right = (grid.adapter as NumberAdapter).numberList.indexOf(game.currentNum)
            // For a wrong answer, (right + 1) % 9 takes the next of the nine cells, with position
            // 8 wrapping to 0.
            grid.findViewHolderForAdapterPosition(if (reaction == null) (right + 1) % 9 else right)!!.itemView.performClick()
        }
        // Lets the last round's scoring, and any penalty wait, run out before the result is read.
        idle(2000)
        return game
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        assertResult(play(200, 300, 400, 500, 600), 2, 400)
    }

    @Test
    fun aWrongDigitCostsOneAndAHalfSecondsAndUsesUpTheRound() {
        // Each of the two wrong taps counts 1500: (300 + 400 + 500 + 3000) / 5 = 840.
        assertResult(play(null, 300, 400, 500, null), 2, (300 + 400 + 500 + 2 * 1500) / 5)
    }

    private fun visibility(game: FindNumberActivity, id: Int) = game.findViewById<View>(id).visibility

    @Test
    fun refreshDuringThePenaltyWaitStartsNoRound() {
        val game = start(FindNumberActivity::class.java)
        tap(game, R.id.btnStart)
        idleUntil { game.iterationsDone == 1 }
        react(100)
        val grid = game.findViewById<RecyclerView>(R.id.rvNumbers)
        val right = (grid.adapter as NumberAdapter).numberList.indexOf(game.currentNum)
        grid.findViewHolderForAdapterPosition((right + 1) % 9)!!.itemView.performClick()
        // The refresh comes 500 ms into the wait that follows the wrong tap.
        idle(500)
        tap(game, R.id.ivRefresh)
        react(5000)
        assertEquals(listOf(0, View.VISIBLE, View.GONE), listOf(game.iterationsDone, visibility(game, R.id.btnStart), visibility(game, R.id.viewBg2)))
    }

    @Test
    fun refreshDuringTheCountdownStartsNoRound() {
        val game = start(FindNumberActivity::class.java)
        tap(game, R.id.btnStart)
        // The refresh lands one second into the countdown that btnStart began.
        react(1000)
        tap(game, R.id.ivRefresh)
        react(3000)
        assertEquals(listOf(0, View.VISIBLE, View.GONE), listOf(game.iterationsDone, visibility(game, R.id.btnStart), visibility(game, R.id.viewBg)))
    }
}
