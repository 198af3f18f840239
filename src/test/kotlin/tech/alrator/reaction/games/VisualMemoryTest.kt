/*
 * Plays five visual memory rounds with set reaction times and checks the averaged result.
 */
package tech.alrator.reaction.games

import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.VisualMemoryActivity

class VisualMemoryTest : TimedGameTest() {
    @Test
    fun fiveRoundsAverageTheTimesToFindTheFourTiles() {
        val game = start(VisualMemoryActivity::class.java)
        tap(game, R.id.btnStart)
        for (reaction in listOf(200L, 300L, 400L, 500L, 600L)) {
            val lastCover = game.clickTime
            // Waits for a new clickTime before each timed reaction.
            idleUntil { game.clickTime != lastCover }
            react(reaction)
            // Iterates a copy, unaffected if the clicks change selectedItems.
            for (pos in game.selectedItems.toList()) {
                game.findViewById<RecyclerView>(R.id.rvNumbers).findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
            }
        }
        // 400 is the mean reaction: (200+300+400+500+600) / 5.
        assertResult(game, 11, 400)
    }
}
