/*
 * Plays the dot-count game. After the reaction time, it counts the listed image views whose
 * drawable was created from ic_oval. It then taps the first of four options whose text equals that
 * count, or differs from it for a wrong answer. Rounds are matched on tvLevel "n/5", and a wrong
 * count is expected to cost 2000 ms.
 */
package tech.alrator.reaction.games

import android.widget.ImageView
import android.widget.TextView
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.DotCountActivity

class DotCountTest : TimedGameTest() {
    private val cells = listOf(
        R.id.imageView11, R.id.imageView12, R.id.imageView13, R.id.imageView14, R.id.imageView15,
        R.id.imageView16, R.id.imageView17, R.id.imageView18, R.id.imageView19, R.id.imageView20,
        R.id.imageView21, R.id.imageView25, R.id.imageView26
    )
    private val options = listOf(R.id.btnDotOption1, R.id.btnDotOption2, R.id.btnDotOption3, R.id.btnDotOption4)

    private fun answer(game: DotCountActivity, round: Int, reaction: Long, right: Boolean = true) {
        idleUntil { game.findViewById<TextView>(R.id.tvLevel).text.toString() == "$round/5" }
        idle(reaction)
        // The count is taken from the resource each drawable came from, so it reflects what is
        // drawn rather than any field of the game.
        val dots = cells.count { shadowOf(game.findViewById<ImageView>(it).drawable).createdFromResId == R.drawable.ic_oval }
        tap(game, options.first { (game.findViewById<TextView>(it).text.toString() == "$dots") == right })
    }

    @Test
    fun fiveRoundsAverageTheCountingTimes() {
        val game = start(DotCountActivity::class.java)
        tap(game, R.id.btnStart)
        listOf(200L, 300L, 400L, 500L, 600L).forEachIndexed { i, reaction -> answer(game, i + 1, reaction) }
        assertResult(game, 25, 400)
    }

    @Test
    fun aWrongCountCountsTwoSecondsForItsRound() {
        val game = start(DotCountActivity::class.java)
        tap(game, R.id.btnStart)
        answer(game, 1, 200)
        answer(game, 2, 700, right = false)
        answer(game, 3, 400)
        answer(game, 4, 500)
        answer(game, 5, 900, right = false)
        idle(2000)
        // (200+2000+400+500+2000)/5 = 5100/5 = 1020.
        assertResult(game, 25, (200 + 2000 + 400 + 500 + 2000) / 5)
    }
}
