package tech.alrator.reaction.games

import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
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

    /** Touches the middle of [view] through the window, as a finger does, so a cover in front of it takes the touch. */
    private fun touch(game: FindColorActivity, view: View) {
        val at = IntArray(2).also(view::getLocationInWindow)
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            game.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        }
        idle()
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        assertResult(play(200, 300, 400, 500, 600), 4, 400)
    }

    @Test
    fun aWrongColourCostsOneSecondAndUsesUpTheRound() {
        assertResult(play(null, 300, 400, 500, null), 4, (300 + 400 + 500 + 2 * 1000) / 5)
    }

    @Test
    fun tapsDuringThePenaltyWaitCountNothing() {
        val game = start(FindColorActivity::class.java)
        tap(game, R.id.btnStart)
        idleUntil { game.iterationsDone == 1 }
        react(100)
        val grid = game.findViewById<RecyclerView>(R.id.rvNumbers)
        val right = (grid.adapter as ColorAdapter).colorsList.indexOf(game.currentColor)
        // The wrong colours of the top row: all but the first are tapped during its penalty wait.
        (0..2).filter { it != right }.forEach { touch(game, grid.findViewHolderForAdapterPosition(it)!!.itemView); react(300) }
        react(4500)
        assertEquals(listOf<Any>(2, 1000L), listOf(game.iterationsDone, game.timeTakenToClick))
    }
}
