package tech.alrator.reaction.games

import android.widget.TextView
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.More100Activity

class More100Test : TimedGameTest() {
    private lateinit var game: More100Activity

    private fun play(vararg reactions: Long, right: Boolean): Long {
        game = start(More100Activity::class.java)
        tap(game, R.id.btnStart)
        var total = 0L
        for ((i, reaction) in reactions.withIndex()) {
            idleUntil { game.findViewById<TextView>(R.id.tvLevel).text == "${i + 1}/5" }
            idle(reaction)
            val sum = game.num1 + game.num2 + game.num3 + game.num4
            tap(game, if ((sum > 100) == right) R.id.btnMore else R.id.btnLess)
            total += if (right && sum != 100) reaction else 2000 // 100 is wrong for both buttons
        }
        idleUntil { game.isFinishing }
        return total
    }

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        val total = play(210, 320, 430, 540, 650, right = true)
        assertResult(game, 17, (total / 5).toInt())
    }

    @Test
    fun wrongButtonCostsTwoSecondsInsteadOfItsTime() {
        play(210, 320, 430, 540, 650, right = false)
        assertResult(game, 17, 2000)
    }
}
