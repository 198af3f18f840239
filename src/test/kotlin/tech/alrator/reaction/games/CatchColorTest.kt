/*
 * Drives the catch-colour game's nine-cell grid by reading chosenPos and iterationsDone from the
 * activity and clicking either the green cell or its neighbour. The expected averages imply two
 * rules: each right tap counts its reaction less 70 ms, and a wrong tap counts 500 ms. For
 * example, 300 ms gives 230.
 */
package tech.alrator.reaction.games

import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.CatchColorActivity

/** Each round of [play] taps the green cell after the given ms, or another cell for null. */
class CatchColorTest : TimedGameTest() {
    private fun play(vararg reactions: Long?): CatchColorActivity {
        val game = start(CatchColorActivity::class.java)
        tap(game, R.id.btnStart)
        reactions.forEachIndexed { round, reaction ->
            idleUntil { game.iterationsDone == round + 1 }
            // A wrong tap still waits 100 ms, so it falls inside the round rather than at its
            // start.
            react(reaction ?: 100)
            // (chosenPos+1) % 9 wraps 8 to 0, so among nine positions it is always a different
            // cell from the green one.
            val pos = if (reaction == null) (game.chosenPos + 1) % 9 else game.chosenPos
            game.findViewById<RecyclerView>(R.id.rvNumbers).findViewHolderForAdapterPosition(pos)!!.itemView.performClick()
        }
        idle(1000)
        return game
    }

    @Test
    fun fiveRoundsAverageTheReactionTimesLess70Ms() {
        assertResult(play(300, 400, 500, 600, 700), 6, 430)
    }

    @Test
    fun aTapOffTheGreenCellCostsHalfASecondAndUsesUpTheRound() {
        // 400, 500 and 600 less 70 give 330, 430 and 530, and the two misses add 500 each. The sum
        // is 2290, and 2290/5 = 458 in integer division.
        assertResult(play(null, 400, 500, 600, null), 6, (330 + 430 + 530 + 2 * 500) / 5)
    }

    private fun cell(game: CatchColorActivity, pos: Int) =
        game.findViewById<RecyclerView>(R.id.rvNumbers).findViewHolderForAdapterPosition(pos)!!.itemView

    @Test
    fun theGreenCellTappedRightAfterAWrongTapEndsTheGameOnce() {
        val game = start(CatchColorActivity::class.java)
        tap(game, R.id.btnStart)
        for (round in 1..5) {
            idleUntil { game.iterationsDone == round }
            react(100)
            if (round == 5) {
                // In round five a wrong click is followed 100 ms later by the green one. The
                // expected 150 is (4×30 + 500 + 130)/5, where 130 is the 200 ms since the round
                // was drawn, less 70.
                cell(game, (game.chosenPos + 1) % 9).performClick()
                react(100)
            }
            cell(game, game.chosenPos).performClick()
        }
        idle(1000)
        assertResult(game, 6, (4 * 30 + 500 + 130) / 5)
        // Nothing further is started, so the late green click does not launch a second result.
        assertNull(shadowOf(game).nextStartedActivity)
    }

    @Test
    fun refreshDuringThePenaltyWaitDrawsNoNewRound() {
        val game = start(CatchColorActivity::class.java)
        tap(game, R.id.btnStart)
        idleUntil { game.iterationsDone == 1 }
        react(100)
        cell(game, (game.chosenPos + 1) % 9).performClick()
        tap(game, R.id.ivRefresh)
        idle(5000)
        // Refresh came during the wrong tap's penalty wait, and 5 s later the counter is still 0,
        // so no round was drawn afterwards.
        assertEquals(0, game.iterationsDone)
    }
}
