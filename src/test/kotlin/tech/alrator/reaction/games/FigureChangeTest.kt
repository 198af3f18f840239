package tech.alrator.reaction.games

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.FigureChangeActivity

/** Each round of [play] taps the frame the given ms after the figures match, or as soon as they are drawn for null. */
class FigureChangeTest : TimedGameTest() {
    private fun play(vararg reactions: Long?): Pair<FigureChangeActivity, Int> {
        val game = start(FigureChangeActivity::class.java)
        tap(game, R.id.tvStart)
        var total = 0
        for (reaction in reactions) {
            val lastMatch = game.clickTime
            if (reaction == null) {
                idleUntil { game.findViewById<View>(R.id.viewBg).visibility == View.GONE }
                // The figures are random: when the first draw already matches, the tap counts 0 ms.
                total += if (game.imageOne == game.imageTwo) 0 else 1000
            } else {
                idleUntil(120000) { game.clickTime != lastMatch }
                react(reaction)
                total += reaction.toInt()
            }
            tap(game, R.id.llGameFrame)
        }
        return game to total
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        assertResult(play(200, 300, 400, 500, 600).first, 7, 400)
    }

    @Test
    fun aTapBeforeTheFiguresMatchCostsOneSecondAndUsesUpTheRound() {
        val (game, total) = play(null, 300, null, 500, null)
        assertResult(game, 7, total / 5)
    }

    @Test
    fun aFrameTapAfterRefreshPlaysNoRound() {
        val game = start(FigureChangeActivity::class.java)
        tap(game, R.id.tvStart)
        idleUntil { game.findViewById<View>(R.id.viewBg).visibility == View.GONE }
        tap(game, R.id.ivRefresh)
        tap(game, R.id.llGameFrame)
        assertEquals("0/5", game.findViewById<TextView>(R.id.tvLevel).text.toString())
        assertEquals(View.GONE, game.findViewById<View>(R.id.viewBg).visibility)
    }
}
