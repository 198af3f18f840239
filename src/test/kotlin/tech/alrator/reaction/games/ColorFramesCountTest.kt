/*
 * Plays the colour-frames counting game. Each answer reads the activity's count and taps the first
 * of three options whose text matches it, or the first that does not when right is false. answer()
 * waits for tvLevel to read "n/5" before the reaction delay, which keeps the test in step with the
 * rounds. A wrong count is expected to cost 2500 ms.
 */
package tech.alrator.reaction.games

import android.widget.TextView
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.ColorFramesCount

class ColorFramesCountTest : TimedGameTest() {
    private val options = listOf(R.id.btnOption1, R.id.btnOption2, R.id.btnOption3)

    private fun answer(game: ColorFramesCount, round: Int, reaction: Long, right: Boolean = true) {
        idleUntil { game.findViewById<TextView>(R.id.tvLevel).text.toString() == "$round/5" }
        idle(reaction)
        // Comparing the match with right makes one expression pick either the correct option or
        // the first wrong one.
        tap(game, options.first { (game.findViewById<TextView>(it).text.toString() == "${game.count}") == right })
    }

    @Test
    fun fiveRoundsAverageTheCountingTimes() {
        val game = start(ColorFramesCount::class.java)
        tap(game, R.id.btnStart)
        listOf(200L, 300L, 400L, 500L, 600L).forEachIndexed { i, reaction -> answer(game, i + 1, reaction) }
        assertResult(game, 26, 400)
    }

    @Test
    fun aWrongCountCountsTwoAndAHalfSecondsForItsRound() {
        val game = start(ColorFramesCount::class.java)
        tap(game, R.id.btnStart)
        answer(game, 1, 200)
        answer(game, 2, 700, right = false)
        answer(game, 3, 400)
        answer(game, 4, 500)
        answer(game, 5, 900, right = false)
        // Lets the final wrong answer's penalty wait end before the result is read.
        idle(2000)
        // (200+2500+400+500+2500)/5 = 6100/5 = 1220.
        assertResult(game, 26, (200 + 2500 + 400 + 500 + 2500) / 5)
    }

    @Test
    fun refreshInThePenaltyWaitThenStartPlaysFiveFreshRounds() {
        val game = start(ColorFramesCount::class.java)
        tap(game, R.id.btnStart)
        answer(game, 1, 200, right = false)
        idle(500)
        tap(game, R.id.ivRefresh)
        tap(game, R.id.btnStart)
        // After refresh, a fresh start averages 400 over five rounds, so the first game's wrong
        // answer is not carried over.
        listOf(200L, 300L, 400L, 500L, 600L).forEachIndexed { i, reaction -> answer(game, i + 1, reaction) }
        assertResult(game, 26, 400)
    }
}
