package tech.alrator.reaction.games

import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.ColorChangeActivity

class ColorChangeTest : TimedGameTest() {
    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        val game = start(ColorChangeActivity::class.java)
        tap(game, R.id.llGameFrame)
        for (reaction in listOf(200L, 300L, 400L, 500L, 600L)) {
            countdown()
            idleUntil { game.isColorShowing }
            idle(reaction)
            tap(game, R.id.llGameFrame)
        }
        assertResult(game, 1, 400)
    }
}
