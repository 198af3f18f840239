package tech.alrator.reaction.games

import android.view.View
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.VisionActivity

class VisionTest : TimedGameTest() {
    private lateinit var game: VisionActivity

    private fun play(vararg reactions: Long, right: Boolean): Long {
        game = start(VisionActivity::class.java)
        tap(game, R.id.tvStart)
        var total = 0L
        for (reaction in reactions) {
            idleUntil { game.findViewById<View>(R.id.viewBg2).visibility == View.GONE }
            idle(reaction)
            val oneIsLarger = game.num1 >= game.num2
            tap(game, if (oneIsLarger == right) R.id.tvOne else R.id.tvTwo)
            total += if (right || game.num1 == game.num2) reaction else 1000
        }
        return total
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        play(210, 320, 430, 540, 650, right = true)
        assertResult(game, 14, 430)
    }

    @Test
    fun smallerNumberCostsASecondInsteadOfItsTime() {
        val total = play(210, 320, 430, 540, 650, right = false)
        assertResult(game, 14, (total / 5).toInt())
    }
}
