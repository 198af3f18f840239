package tech.alrator.reaction.games

import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.FindColorActivity
import tech.alrator.reaction.adapter.ColorAdapter

/** Each round of [play] taps the named colour after the given ms, or a wrong one for null. */
class FindColorTest : TimedGameTest() {
    private fun play(vararg reactions: Long?): FindColorActivity {
        val game = start(FindColorActivity::class.java)
        tap(game, R.id.btnStart)
        reactions.forEachIndexed { round, reaction ->
            idleUntil { game.iterationsDone == round + 1 }
            react(reaction ?: 100)
            val grid = game.findViewById<RecyclerView>(R.id.rvNumbers)
            val right = (grid.adapter as ColorAdapter).colorsList.indexOf(game.currentColor)
            grid.findViewHolderForAdapterPosition(if (reaction == null) (right + 1) % 9 else right)!!.itemView.performClick()
        }
        idle(2000)
        return game
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        assertResult(play(200, 300, 400, 500, 600), 4, 400)
    }

    @Test
    fun aWrongColourCostsOneSecondAndUsesUpTheRound() {
        assertResult(play(null, 300, 400, 500, null), 4, (300 + 400 + 500 + 2 * 1000) / 5)
    }
}
