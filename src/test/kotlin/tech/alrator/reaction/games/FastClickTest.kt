package tech.alrator.reaction.games

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.FastClickActivity
import tech.alrator.reaction.adapter.FastClickAdapter

class FastClickTest : TimedGameTest() {
    private lateinit var game: FastClickActivity

    private fun play(vararg reactions: Long, right: Boolean) {
        game = start(FastClickActivity::class.java)
        tap(game, R.id.btnStart)
        val grid = game.findViewById<RecyclerView>(R.id.recyclerView)
        val cells = { (grid.adapter as FastClickAdapter?)?.colorsList }
        for ((i, reaction) in reactions.withIndex()) {
            idleUntil { game.findViewById<View>(R.id.viewBg).visibility == View.GONE && cells()?.contains(Color.YELLOW) == false }
            assertTrue(game.findViewById<View>(R.id.btnHoldFinger).performLongClick())
            idleUntil { game.findViewById<TextView>(R.id.tvLevel).text == "${i + 1}/5" }
            idle(reaction)
            val cell = cells()!!.indexOfFirst { (it == Color.YELLOW) == right }
            grid.findViewHolderForAdapterPosition(cell)!!.itemView.performClick()
        }
        idleUntil { game.isFinishing }
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        play(210, 320, 430, 540, 650, right = true)
        assertResult(game, 16, 430)
    }

    @Test
    fun whiteCellCostsOneAndAHalfSecondsInsteadOfItsTime() {
        play(210, 320, 430, 540, 650, right = false)
        assertResult(game, 16, 1500)
    }
}
