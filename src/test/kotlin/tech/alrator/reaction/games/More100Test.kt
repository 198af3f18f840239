/*
 * Plays the game that shows four numbers and asks whether their sum is more or less than 100. It
 * reads num1 to num4 directly and tracks the round by the tvLevel text, such as "3/5". play taps
 * each round's answer and tallies the time it expects: the reaction time for a right answer and
 * 2000 for a wrong one. firstRound returns the button that is wrong for round one. Both helpers
 * leave the activity in game.
 */
package tech.alrator.reaction.games

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.More100Activity

class More100Test : TimedGameTest() {
    private lateinit var game: More100Activity

    private fun play(vararg reactions: Long, right: Boolean): Long {
        game = start(More100Activity::class.java)
        tap(game, R.id.btnStart)
        var total = 0L
        for ((i, reaction) in reactions.withIndex()) {
            idleUntil { game.findViewById<TextView>(R.id.tvLevel).text == "${i + 1}/5" }
            idle(reaction)
            val sum = game.num1 + game.num2 + game.num3 + game.num4
            // (sum > 100) == right chooses btnMore for a right answer when the sum is over 100,
            // and for a wrong answer when it is not.
            tap(game, if ((sum > 100) == right) R.id.btnMore else R.id.btnLess)
            total += if (right && sum != 100) reaction else 2000 // 100 is wrong for both buttons
        }
        idleUntil { game.isFinishing }
        return total
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        val total = play(210, 320, 430, 540, 650, right = true)
        // The expected average is the tally divided by 5 in whole numbers, for example 2150 / 5 =
        // 430 when no sum is exactly 100.
        assertResult(game, 17, (total / 5).toInt())
    }

    @Test
    fun wrongButtonCostsTwoSecondsInsteadOfItsTime() {
        play(210, 320, 430, 540, 650, right = false)
        // Every round is answered wrong, a sum of exactly 100 included, so the average is 2000.
        assertResult(game, 17, 2000)
    }

    /** Starts a game and waits for its first round; returns the button that is wrong for its numbers. */
    private fun firstRound(): Int {
        game = start(More100Activity::class.java)
        tap(game, R.id.btnStart)
        idleUntil { game.findViewById<TextView>(R.id.tvLevel).text == "1/5" }
        return if (game.num1 + game.num2 + game.num3 + game.num4 > 100) R.id.btnLess else R.id.btnMore
    }

    @Test
    fun aSecondTapOnTheWrongButtonDuringThePenaltyIsNoAnswer() {
        val wrong = firstRound().let { game.findViewById<View>(it) }
        // The first click is the wrong answer; the second happens only if the button is still
        // shown.
        repeat(2) { if (wrong.isShown) wrong.performClick() } // a finger reaches a button only while it is shown
        // Once btnMore is back, the level reads 2/5 and timeTakenToClick is 2000, so a single
        // wrong answer was counted.
        idleUntil { game.findViewById<View>(R.id.btnMore).isShown }
        assertEquals("2/5", game.findViewById<TextView>(R.id.tvLevel).text.toString())
        assertEquals(2000L, game.timeTakenToClick)
    }

    @Test
    fun refreshDuringThePenaltyStartsNoRound() {
        val wrong = firstRound()
        tap(game, wrong)
        tap(game, R.id.ivRefresh)
        react(2000 + 4000) // the penalty wait and a countdown, frame by frame
        // A level of 0/5 means no round began after the refresh.
        assertEquals("0/5", game.findViewById<TextView>(R.id.tvLevel).text.toString())
    }
}
