package tech.alrator.reaction.games

import android.widget.TextView
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.ColorTextActivity

/** Each round of [play] taps the word in its own colour after the given ms, or a decoy for null. */
class ColorTextTest : TimedGameTest() {
    private fun play(vararg reactions: Long?): ColorTextActivity {
        val game = start(ColorTextActivity::class.java)
        tap(game, R.id.llGameFrame)
        reactions.forEachIndexed { round, reaction ->
            idleUntil(20000) { game.findViewById<TextView>(R.id.tvLevel).text.toString() == "${round + 1}/5" }
            if (reaction != null) {
                idleUntil { game.isCorrect }
                react(reaction)
            }
            tap(game, R.id.llGameFrame)
        }
        idle(2000)
        return game
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        assertResult(play(200, 300, 400, 500, 600), 5, 400)
    }

    @Test
    fun aTapOnADecoyCostsOneSecondAndUsesUpTheRound() {
        assertResult(play(null, 300, 400, 500, null), 5, (300 + 400 + 500 + 2 * 1000) / 5)
    }
}
