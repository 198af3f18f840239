/*
 * Plays five equal-numbers rounds. Each round waits for tvLevel "n/5", waits the reaction time and
 * taps the first of four options whose text equals tvNumber, or differs from it when right is
 * false. The test then waits for the activity to finish. Right taps average
 * (210+320+430+540+650)/5 = 430; wrong taps count 2000 each, so they also average 2000.
 */
package tech.alrator.reaction.games

import android.widget.TextView
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.EqualNumbersActivity

class EqualNumbersTest : TimedGameTest() {
    private lateinit var game: EqualNumbersActivity

    private fun text(id: Int) = game.findViewById<TextView>(id).text.toString()

    private fun play(vararg reactions: Long, right: Boolean) {
        game = start(EqualNumbersActivity::class.java)
        tap(game, R.id.btnStart)
        val options = listOf(R.id.btnOption1, R.id.btnOption2, R.id.btnOption3, R.id.btnOption4)
        for ((i, reaction) in reactions.withIndex()) {
            idleUntil { text(R.id.tvLevel) == "${i + 1}/5" }
            idle(reaction)
            tap(game, options.first { (text(it) == text(R.id.tvNumber)) == right })
        }
        idleUntil { game.isFinishing }
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        play(210, 320, 430, 540, 650, right = true)
        assertResult(game, 21, 430)
    }

    @Test
    fun otherNumberCostsTwoSecondsInsteadOfItsTime() {
        play(210, 320, 430, 540, 650, right = false)
        assertResult(game, 21, 2000)
    }
}
