/*
 * Taps the numbers 1 to 16 in order, finding each one's cell by its index in the adapter's
 * numberList, and waits number * 20 ms before each tap.
 */
package tech.alrator.reaction.games

import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.TableGameActivity
import tech.alrator.reaction.adapter.TableGameAdapter

class TableGameTest : TimedGameTest() {
    @Test
    fun tappingOneToSixteenInOrderSendsTheTotalTime() {
        val game = start(TableGameActivity::class.java)
        tap(game, R.id.btnStart)
        // Waits until clickTime is positive before the first wait begins.
        idleUntil { game.clickTime > 0 }
        for (number in 1..16) {
            react(number * 20L)
            val grid = game.findViewById<RecyclerView>(R.id.rvNumbers)
            val pos = (grid.adapter as TableGameAdapter).numberList.indexOf(number)
            grid.findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        }
        // The expected total is the sum of the waits: 20 * 136 = 2720.
        assertResult(game, 10, 20 * (1..16).sum())
    }
}
