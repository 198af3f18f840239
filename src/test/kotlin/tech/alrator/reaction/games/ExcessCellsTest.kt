package tech.alrator.reaction.games

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.ExcessiveCellsActivity
import tech.alrator.reaction.adapter.ImageAdapter

class ExcessCellsTest : TimedGameTest() {
    @Test
    fun fiveGridsAverageTheTimeToFindTheTurnedCells() {
        val game = start(ExcessiveCellsActivity::class.java)
        tap(game, R.id.btnStart)
        val grid = game.findViewById<RecyclerView>(R.id.rvNumbers)
        for (reaction in listOf(210L, 320L, 430L, 540L, 650L)) {
            idleUntil { game.findViewById<View>(R.id.viewBg).visibility == View.GONE }
            idle(reaction)
            val cells = (grid.adapter as ImageAdapter).imageList
            cells.indices.filter { cells[it].rotation != 0 }
                .forEach { grid.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        }
        assertResult(game, 13, 430)
    }
}
