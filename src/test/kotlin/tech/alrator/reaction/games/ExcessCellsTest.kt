/*
 * Plays the excess-cells game through a RecyclerView backed by ImageAdapter. Each grid is ready
 * when viewBg hides, and the cells whose rotation in imageList is non-zero are the ones tapped. A
 * landscape test checks that cells scrolled in after taps are visible. Another test checks that
 * refresh during the countdown leaves the level at 1/5 and the game frame hidden.
 */
package tech.alrator.reaction.games

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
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
            // Each rotated cell is clicked through its view holder; a cell without a bound holder
            // fails the !!.
            cells.indices.filter { cells[it].rotation != 0 }
                .forEach { grid.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        }
        // (210+320+430+540+650)/5 = 430.
        assertResult(game, 13, 430)
    }

    @Test
    @Config(qualifiers = "land")
    fun cellsScrolledIntoViewAfterTapsAreShown() {
        val game = start(ExcessiveCellsActivity::class.java)
        tap(game, R.id.btnStart)
        val grid = game.findViewById<RecyclerView>(R.id.rvNumbers)
        idleUntil { game.findViewById<View>(R.id.viewBg).visibility == View.GONE }
        react(100)
        val cells = (grid.adapter as ImageAdapter).imageList
        // Returns the adapter positions of the children laid out at the moment of the call, so it
        // reflects scrolling.
        fun shown() = (0 until grid.childCount).map { grid.getChildAdapterPosition(grid.getChildAt(it)) }
        // Only the visible cells with rotation 0 are tapped, and they are remembered so the final
        // check leaves them out.
        val tapped = shown().filter { cells[it].rotation == 0 }
        tapped.forEach { grid.findViewHolderForAdapterPosition(it)!!.itemView.performClick() }
        // Scrolls in 10 px steps until the list can scroll no further down, so lower cells get
        // bound.
        while (grid.canScrollVertically(1)) grid.scrollBy(0, 10)
        // Every shown cell that was not tapped must be VISIBLE. An empty list means none of them
        // failed.
        assertEquals(emptyList<Int>(), shown().filter { it !in tapped && grid.findViewHolderForAdapterPosition(it)!!.itemView.visibility != View.VISIBLE })
    }

    @Test
    fun refreshDuringTheCountdownBuildsNoGrid() {
        val game = start(ExcessiveCellsActivity::class.java)
        tap(game, R.id.btnStart)
        react(1000)
        tap(game, R.id.ivRefresh)
        react(3000)
        val level = game.findViewById<TextView>(R.id.tvLevel).text.toString()
        // Level and visibility are compared as one list, so a failure reports both values.
        assertEquals(listOf("1/5", View.GONE), listOf(level, game.findViewById<View>(R.id.llGameFrame).visibility))
    }
}
