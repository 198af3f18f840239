/*
 * Plays the fast-click game: a hold on btnHoldFinger reveals a round, then a yellow entry appears
 * in the grid adapter's colorsList to be tapped. The helpers look up the grid, level and colours
 * again on each use. awaitWhiteGrid waits for viewBg to hide with no yellow cell, and tapCell
 * clicks the first yellow or first non-yellow cell. The tests cover the average, the 1500 ms a
 * white cell costs, repeated holds, taps before the yellow cell and after a miss, and refresh.
 */
package tech.alrator.reaction.games

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.FastClickActivity
import tech.alrator.reaction.adapter.FastClickAdapter

class FastClickTest : TimedGameTest() {
    private lateinit var game: FastClickActivity
    /**
     * A getter, so every use finds the view in the current activity.
     */
    private val grid get() = game.findViewById<RecyclerView>(R.id.recyclerView)
    private val level get() = game.findViewById<TextView>(R.id.tvLevel).text.toString()
    /**
     * Null while the grid has no adapter, which lets callers poll before the game builds it.
     */
    private fun cells() = (grid.adapter as FastClickAdapter?)?.colorsList

    private fun startGame() {
        game = start(FastClickActivity::class.java)
        tap(game, R.id.btnStart)
    }

    private fun awaitWhiteGrid() =
        idleUntil { game.findViewById<View>(R.id.viewBg).visibility == View.GONE && cells()?.contains(Color.YELLOW) == false }

    private fun tapCell(yellow: Boolean) {
        // indexOfFirst gives -1 when no cell matches; no holder is then found and the !! fails.
        val cell = cells()!!.indexOfFirst { (it == Color.YELLOW) == yellow }
        grid.findViewHolderForAdapterPosition(cell)!!.itemView.performClick()
    }

    /** Holds a finger on [view] for the long-press time and lifts it, as a user does. */
    private fun hold(view: View) {
        // Down and up bracket an idle longer than the long-press timeout, so the view's long-press
        // fires the way a real hold does.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idle(ViewConfiguration.getLongPressTimeout() + 200L)
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    private fun play(vararg reactions: Long, right: Boolean) {
        startGame()
        for ((i, reaction) in reactions.withIndex()) {
            awaitWhiteGrid()
            // performLongClick is true only when a listener handled it, so this asserts the hold
            // was taken.
            assertTrue(game.findViewById<View>(R.id.btnHoldFinger).performLongClick())
            // The level text marks the round as revealed, and the reaction time is counted from
            // it.
            idleUntil { level == "${i + 1}/5" }
            idle(reaction)
            tapCell(right)
        }
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        play(210, 320, 430, 540, 650, right = true)
        idleUntil { game.isFinishing }
        assertResult(game, 16, 430)
    }

    @Test
    fun whiteCellCostsOneAndAHalfSecondsInsteadOfItsTime() {
        play(210, 320, 430, 540, 650, right = false)
        idleUntil { game.isFinishing }
        // All five taps are on white cells, so each counts 1500 and the average is 1500.
        assertResult(game, 16, 1500)
    }

    @Test
    fun aSecondHoldInARoundRevealsNoOtherRound() {
        startGame()
        awaitWhiteGrid()
        val holdButton = game.findViewById<View>(R.id.btnHoldFinger)
        hold(holdButton)
        idleUntil { level == "1/5" }
        // A second hold within round one; 2600 ms later the level must still be 1/5.
        hold(holdButton)
        idle(2600)
        assertEquals("1/5", level)
    }

    @Test
    fun aWhiteCellTappedBeforeTheYellowOneAppearsLeavesTheRoundToPlay() {
        startGame()
        awaitWhiteGrid()
        assertTrue(game.findViewById<View>(R.id.btnHoldFinger).performLongClick())
        // A white cell is clicked before any yellow appears. After the wait, a new hold must still
        // reveal round one.
        tapCell(yellow = false)
        idle(2100)
        awaitWhiteGrid()
        assertTrue(game.findViewById<View>(R.id.btnHoldFinger).performLongClick())
        idleUntil { cells()!!.contains(Color.YELLOW) }
        assertEquals("1/5", level)
    }

    @Test
    fun theYellowCellTappedInTheWaitAfterAMissIsIgnoredAndOneResultShows() {
        play(210, 320, 430, 540, right = true)
        awaitWhiteGrid()
        assertTrue(game.findViewById<View>(R.id.btnHoldFinger).performLongClick())
        idleUntil { level == "5/5" }
        react(100)
        // In round five, a miss is followed by the yellow cell 100 ms later. The expected
        // (210+320+430+540+1500)/5 = 600 shows the late tap is ignored.
        tapCell(yellow = false)
        idle(100)
        tapCell(yellow = true)
        idleUntil { game.isFinishing }
        assertResult(game, 16, (210 + 320 + 430 + 540 + 1500) / 5)
        idle(2100)
        // Even after another 2100 ms, no second activity is started.
        assertNull(shadowOf(game).nextStartedActivity)
    }

    @Test
    fun refreshDropsThePendingYellowCell() {
        startGame()
        awaitWhiteGrid()
        assertTrue(game.findViewById<View>(R.id.btnHoldFinger).performLongClick())
        tap(game, R.id.ivRefresh)
        idle(2600)
        // Refresh straight after the hold; 2600 ms later the level stays 0/5, so no yellow round
        // began.
        assertEquals("0/5", level)
    }

    @Test
    fun aClearedTileIsNoLongerYellow() {
        startGame()
        awaitWhiteGrid()
        assertTrue(game.findViewById<View>(R.id.btnHoldFinger).performLongClick())
        idleUntil { cells()!!.contains(Color.YELLOW) }
        react(50)
        (grid.adapter as FastClickAdapter).clearAll()
        react(50)
        (0 until 4).forEach {
            val tile = (grid.findViewHolderForAdapterPosition(it) as FastClickAdapter.FastClickViewHolder).view
            assertTrue((tile.background as? ColorDrawable)?.color != Color.YELLOW)
        }
    }
}
