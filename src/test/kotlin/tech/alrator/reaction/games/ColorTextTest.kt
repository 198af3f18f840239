/*
 * Plays the colour-text game, where llGameFrame is the only tap target. A right tap waits until
 * isCorrect and then the reaction time; a decoy tap is made as soon as tvLevel shows the round. A
 * decoy is expected to cost 1000 ms, and an extra touch in its penalty wait is expected to cost
 * nothing. Refresh during that wait must leave the level at 0/5.
 */
package tech.alrator.reaction.games

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.ColorTextActivity

/** Each round of [play] taps the word in its own colour after the given ms, or a decoy for null, then [afterDecoy]. */
class ColorTextTest : TimedGameTest() {
    private fun play(vararg reactions: Long?, afterDecoy: (ColorTextActivity) -> Unit = {}): ColorTextActivity {
        val game = start(ColorTextActivity::class.java)
        tap(game, R.id.llGameFrame)
        reactions.forEachIndexed { round, reaction ->
            idleUntil(20000) { game.findViewById<TextView>(R.id.tvLevel).text.toString() == "${round + 1}/5" }
            if (reaction != null) {
                idleUntil { game.isCorrect }
                react(reaction)
            }
            tap(game, R.id.llGameFrame)
            // The hook runs only after decoy taps, so tests can act inside the penalty wait.
            if (reaction == null) afterDecoy(game)
        }
        idle(2000)
        return game
    }

    private fun level(game: ColorTextActivity) = game.findViewById<TextView>(R.id.tvLevel).text.toString()

    /** A finger's tap on [view]: down and up, as the screen delivers it. */
    private fun touch(view: View) {
        // Down and up share the current uptime, so the pair reads as one quick tap.
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // Runs the handlers the touch posted.
        idle()
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        assertResult(play(200, 300, 400, 500, 600), 5, 400)
    }

    @Test
    fun aTapOnADecoyCostsOneSecondAndUsesUpTheRound() {
        // (300+400+500+2×1000)/5 = 3200/5 = 640.
        assertResult(play(null, 300, 400, 500, null), 5, (300 + 400 + 500 + 2 * 1000) / 5)
    }

    @Test
    fun anotherTapInThePenaltyWaitCostsNothing() {
        // A second touch 500 ms into the first round's penalty. The expected
        // (1000+300+400+500+600)/5 = 560 matches the result without that touch.
        val game = play(null, 300, 400, 500, 600) { idle(500); touch(it.findViewById(R.id.llGameFrame)) }
        assertResult(game, 5, (1000 + 300 + 400 + 500 + 600) / 5)
    }

    @Test
    fun refreshInThePenaltyWaitStartsNoRound() {
        val game = start(ColorTextActivity::class.java)
        tap(game, R.id.llGameFrame)
        idleUntil(20000) { level(game) == "1/5" }
        tap(game, R.id.llGameFrame)
        idle(500)
        tap(game, R.id.ivRefresh)
        // 6 s passes the penalty wait, and no round may have begun.
        react(6000)
        assertEquals("0/5", level(game))
    }
}
