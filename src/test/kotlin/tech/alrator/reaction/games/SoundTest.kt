/*
 * Plays the sound game. Each round waits for the viewBg cover to go. Then it either waits for
 * soundPlayed and reacts, or taps the frame at once, before the sound. The last test refreshes
 * after the sound and checks that an early tap in the new game still scores 1000.
 */
package tech.alrator.reaction.games

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.SoundActivity

/** Each round of [play] taps the frame the given ms after the sound, or before it for null. */
class SoundTest : TimedGameTest() {
    private fun play(vararg reactions: Long?): SoundActivity {
        val game = start(SoundActivity::class.java)
        tap(game, R.id.tvStart)
        for (reaction in reactions) {
            // A round is open only once the cover is gone.
            idleUntil { game.findViewById<View>(R.id.viewBg).visibility == View.GONE }
            if (reaction != null) {
                idleUntil { game.soundPlayed }
                react(reaction)
            }
            tap(game, R.id.llGameFrame)
        }
        return game
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        assertResult(play(200, 300, 400, 500, 600), 8, 400)
    }

    @Test
    fun aTapBeforeTheSoundCostsOneSecondAndUsesUpTheRound() {
        // Each early tap counts 1000: (300 + 400 + 500 + 2000) / 5 = 640.
        assertResult(play(null, 300, 400, 500, null), 8, (300 + 400 + 500 + 2 * 1000) / 5)
    }

    @Test
    fun aTapBeforeTheSoundAfterARefreshCostsOneSecond() {
        val game = start(SoundActivity::class.java)
        tap(game, R.id.tvStart)
        idleUntil { game.soundPlayed }
        // soundPlayed is already set from the first game. The early tap in the second game still
        // scoring 1000 shows that the old flag does not count.
        tap(game, R.id.ivRefresh)
        tap(game, R.id.tvStart)
        idleUntil { game.findViewById<View>(R.id.viewBg).visibility == View.GONE }
        tap(game, R.id.llGameFrame)
        assertEquals(1000L, game.timeTakenToClick)
    }
}
