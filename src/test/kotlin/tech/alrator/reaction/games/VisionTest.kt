/*
 * Plays the game of tapping the larger of two numbers, num1 on tvOne or num2 on tvTwo. playGame
 * taps tvStart, waits for both covers to go in each round, taps, and tallies the expected time:
 * the reaction for a right tap and 1000 for a wrong one. play starts the activity first. The
 * refresh test calls playGame again on the same activity.
 */
package tech.alrator.reaction.games

import android.view.View
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.VisionActivity

class VisionTest : TimedGameTest() {
    private lateinit var game: VisionActivity

    private fun play(vararg reactions: Long, right: Boolean): Long {
        game = start(VisionActivity::class.java)
        return playGame(*reactions, right = right)
    }

    private fun playGame(vararg reactions: Long, right: Boolean): Long {
        tap(game, R.id.tvStart)
        var total = 0L
        for (reaction in reactions) {
            // The numbers are in sight once neither the countdown's cover nor the round's is over them.
            idleUntil { listOf(R.id.viewBg, R.id.viewBg2).all { game.findViewById<View>(it).visibility == View.GONE } }
            idle(reaction)
            // Equal numbers are treated as num1 being the larger.
            val oneIsLarger = game.num1 >= game.num2
            tap(game, if (oneIsLarger == right) R.id.tvOne else R.id.tvTwo)
            // A round with equal numbers is tallied at its reaction time, even when right is
            // false.
            total += if (right || game.num1 == game.num2) reaction else 1000
        }
        return total
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        play(210, 320, 430, 540, 650, right = true)
        assertResult(game, 14, 430)
    }

    @Test
    fun smallerNumberCostsASecondInsteadOfItsTime() {
        val total = play(210, 320, 430, 540, 650, right = false)
        // The expected average is the tally divided by 5 in whole numbers.
        assertResult(game, 14, (total / 5).toInt())
    }

    @Test
    fun refreshBeforeTheNumbersShowLeavesThemOutOfTheNextGame() {
        game = start(VisionActivity::class.java)
        tap(game, R.id.tvStart)
        idleUntil { game.findViewById<View>(R.id.viewBg).visibility == View.GONE }
        idle(1000)
        // The refresh comes one second after the countdown cover goes. The new game's right
        // answers alone give 430.
        tap(game, R.id.ivRefresh)
        playGame(210, 320, 430, 540, 650, right = true)
        assertResult(game, 14, 430)
    }
}
