/*
 * Plays the longest-line game, whose four layouts each hold six lines on one side. shownLines
 * finds the single visible layout. isLongest compares a line's width (left and right sides) or
 * height (top and bottom) with the activity's maximum. answer waits for the round, idles, then
 * taps the first shown line that is the longest, or is not, as asked. The flash test plays round
 * after round, starting a new game after every fifth, until each listed line has been tapped once
 * while it was not the longest.
 */
package tech.alrator.reaction.games

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.TheLongestLineActivity

class TheLongestLineTest : TimedGameTest() {
    private val bottom = listOf(R.id.tvBottom1, R.id.tvBottom2, R.id.tvBottom3, R.id.tvBottom4, R.id.tvBottom5, R.id.tvBottom6)
    private val right = listOf(R.id.tvRight1, R.id.tvRight2, R.id.tvRight3, R.id.tvRight4, R.id.tvRight5, R.id.tvRight6)
    private val top = listOf(R.id.tvTop1, R.id.tvTop2, R.id.tvTop3, R.id.tvTop4, R.id.tvTop5, R.id.tvTop6)
    private val left = listOf(R.id.tvLeft1, R.id.tvLeft2, R.id.tvLeft3, R.id.tvLeft4, R.id.tvLeft5, R.id.tvLeft6)
    /**
     * layout1 to layout4 hold the bottom, right, top and left lines.
     */
    private val layouts = mapOf(R.id.layout1 to bottom, R.id.layout2 to right, R.id.layout3 to top, R.id.layout4 to left)

    private fun shownLines(game: TheLongestLineActivity) =
        layouts.entries.single { game.findViewById<View>(it.key).visibility == View.VISIBLE }.value

    private fun isLongest(game: TheLongestLineActivity, line: Int) = game.findViewById<View>(line).let {
        // Lines on the right and left sides are measured by width; top and bottom lines by height.
        if (line in right || line in left) it.width else it.height
    } == game.maximum

    private fun showRound(game: TheLongestLineActivity, round: Int) =
        idleUntil { game.findViewById<TextView>(R.id.tvLevel).text.toString() == "$round/5" }

    private fun answer(game: TheLongestLineActivity, round: Int, reaction: Long, right: Boolean = true) {
        showRound(game, round)
        idle(reaction)
        tap(game, shownLines(game).first { isLongest(game, it) == right })
    }

    private fun color(game: TheLongestLineActivity, layout: Int) =
        (game.findViewById<View>(layout).background as ColorDrawable).color

    @Test
    fun fiveRoundsAverageTheTimesToFindTheLongestLine() {
        val game = start(TheLongestLineActivity::class.java)
        tap(game, R.id.btnStart)
        listOf(200L, 300L, 400L, 500L, 600L).forEachIndexed { i, reaction -> answer(game, i + 1, reaction) }
        assertResult(game, 28, 400)
    }

    @Test
    fun aWrongLineCountsTwoSecondsForItsRound() {
        val game = start(TheLongestLineActivity::class.java)
        tap(game, R.id.btnStart)
        answer(game, 1, 200)
        answer(game, 2, 700, right = false)
        answer(game, 3, 400)
        answer(game, 4, 500)
        answer(game, 5, 900, right = false)
        idle(2000)
        // (200 + 2000 + 400 + 500 + 2000) / 5 = 1020.
        assertResult(game, 28, (200 + 2000 + 400 + 500 + 2000) / 5)
    }

    @Test
    fun aWrongLineFlashesItsOwnLayoutRedFor200Ms() {
        val red = ContextCompat.getColor(app, android.R.color.holo_red_light)
        val white = ContextCompat.getColor(app, android.R.color.white)
        // Each entry pairs a line with the layout that should flash for it. Entries are removed
        // once checked, and the loop ends when none are left.
        val flashes = mutableMapOf(R.id.tvTop1 to R.id.layout3, R.id.tvRight5 to R.id.layout2, R.id.tvRight6 to R.id.layout2, R.id.tvLeft6 to R.id.layout4)
        var game = start(TheLongestLineActivity::class.java)
        tap(game, R.id.btnStart)
        var round = 1
        var played = 0
        while (flashes.isNotEmpty()) {
            // After 200 rounds the test fails, rather than looping forever if a listed line never
            // comes up as a wrong answer.
            check(played++ < 200) { "the wrong lines' sides never came up" }
            showRound(game, round)
            idle(100)
            // A listed line counts only while its layout is the shown one and it is not the
            // longest.
            val line = flashes.keys.firstOrNull { it in shownLines(game) && !isLongest(game, it) }
            if (line == null) {
                // Otherwise the round is answered right; single requires exactly one longest line.
                tap(game, shownLines(game).single { isLongest(game, it) })
            } else {
                val layout = flashes.remove(line)!!
                tap(game, line)
                // The layout is red straight after the tap, and back to white 200 ms later.
                assertEquals(red, color(game, layout))
                idle(200)
                assertEquals(white, color(game, layout))
            }
            // After round 5 the game is over, so a fresh activity is started.
            if (round++ == 5) {
                game = start(TheLongestLineActivity::class.java)
                tap(game, R.id.btnStart)
                round = 1
            }
        }
    }
}
