/*
 * Plays the game in which six circles must be tapped in the order of the numbers shown in six
 * slots. For each slot in turn, the test taps the one circle whose text matches, after waiting for
 * tvLevel to show the round.
 */
package tech.alrator.reaction.games

import android.widget.TextView
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.NumbersOrderActivity

class NumbersOrderTest : TimedGameTest() {
    private val slots = listOf(R.id.tvNumber1, R.id.tvNumber2, R.id.tvNumber3, R.id.tvNumber4, R.id.tvNumber5, R.id.tvNumber6)
    private val circles = listOf(R.id.tvCircleOne, R.id.tvCircleTwo, R.id.tvCircleThree, R.id.tvCircleFour, R.id.tvCircleFive, R.id.tvCircleSix)

    private fun text(game: NumbersOrderActivity, id: Int) = game.findViewById<TextView>(id).text.toString()

    @Test
    fun fiveRoundsAverageTheTimesToTapSixCirclesInOrder() {
        val game = start(NumbersOrderActivity::class.java)
        tap(game, R.id.btnStart)
        listOf(200L, 300L, 400L, 500L, 600L).forEachIndexed { i, reaction ->
            idleUntil { text(game, R.id.tvLevel) == "${i + 1}/5" }
            idle(reaction)
            // single fails the test if no circle, or more than one, shares the slot's text.
            slots.forEach { slot -> tap(game, circles.single { text(game, it) == text(game, slot) }) }
        }
        // The taps within a round take no clock time, so each round scores its wait: (200 + 300 +
        // 400 + 500 + 600) / 5 = 400.
        assertResult(game, 30, 400)
    }
}
