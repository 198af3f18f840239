/*
 * Plays the swipe game. Each round reads the direction word, then sends a down touch and an up
 * touch 100 px apart on rlMain, along the word's direction or against it. The tests check the
 * plain average, and that a wrong swipe adds a second.
 */
package tech.alrator.reaction.games

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.SwipeActivity

class SwipeTest : TimedGameTest() {
    private lateinit var game: SwipeActivity

    private fun play(vararg reactions: Long, right: Boolean) {
        game = start(SwipeActivity::class.java)
        tap(game, R.id.tvStart)
        val area = game.findViewById<View>(R.id.rlMain)
        for (reaction in reactions) {
            idleUntil { game.findViewById<View>(R.id.viewBg).visibility == View.GONE }
            idle(reaction)
            val word = game.findViewById<TextView>(R.id.tvDirectionText).text.toString()
            val sign = if (right) 1 else -1
            // Screen y grows downward, so Up is -1 on y. A word missing from the map fails the
            // test through !!.
            val (dx, dy) = mapOf("Up" to (0 to -1), "Down" to (0 to 1), "Right" to (1 to 0), "Left" to (-1 to 0))[word]!!
            area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150f, 150f, 0))
            // A sign of -1 moves the up touch in the opposite direction.
            area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150f + sign * dx * 100, 150f + sign * dy * 100, 0))
        }
    }

    @Test
    fun fiveSwipesAverageTheReactionTimes() {
        play(210, 320, 430, 540, 650, right = true)
        assertResult(game, 12, 430)
    }

    @Test
    fun wrongSwipeAddsASecondToItsTime() {
        play(210, 320, 430, 540, 650, right = false)
        // Every swipe is wrong, so the average is 430 + 1000 = 1430.
        assertResult(game, 12, 1430)
    }
}
