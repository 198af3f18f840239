/*
 * Plays the arithmetic game by picking, in each round, an option whose text does or does not equal
 * the hidden part of the equation at randomHidden. play starts the activity and hands over to
 * rounds. rounds taps start, waits on iterationsDone for each round, idles the reaction time and
 * taps the option that choose gives for the round index, then waits until the activity finishes.
 * The field game is set by play, or by a test, before rounds runs and before the assertions read
 * it.
 */
package tech.alrator.reaction.games

import android.widget.TextView
import org.junit.Test
import tech.alrator.reaction.R
import tech.alrator.reaction.activity.MathActivity

class MathTest : TimedGameTest() {
    private lateinit var game: MathActivity
    /**
     * parts is indexed by randomHidden, so its order has to follow the equation: index 2 is the
     * second operand, tvTwo.
     */
    private val parts = listOf(R.id.tvOne, R.id.tvOperator, R.id.tvTwo, R.id.tvAnswer)
    private val options = listOf(R.id.option1, R.id.option2, R.id.option3, R.id.option4)

    private fun text(id: Int) = game.findViewById<TextView>(id).text.toString()

    private fun play(vararg reactions: Long, choose: (Int) -> Int) {
        game = start(MathActivity::class.java)
        rounds(*reactions, choose = choose)
    }

    private fun rounds(vararg reactions: Long, choose: (Int) -> Int) {
        tap(game, R.id.btnStart)
        for ((i, reaction) in reactions.withIndex()) {
            idleUntil { game.iterationsDone == i + 1 }
            idle(reaction)
            tap(game, choose(i))
        }
        idleUntil { game.isFinishing }
    }

    /**
     * An option is right when its text equals the text of the hidden part.
     */
    private fun isRight(option: Int) = text(option) == text(parts[game.randomHidden])

    @Test
    fun fiveRoundsAverageTheReactionTimes() {
        // (210 + 320 + 430 + 540 + 650) / 5 = 430.
        play(210, 320, 430, 540, 650) { options.first(::isRight) }
        assertResult(game, 19, 430)
    }

    @Test
    fun wrongOptionCostsTwoSecondsInsteadOfItsTime() {
        // Rotating the options by the round index starts the search at a different option each
        // round. Every round then counts 2000, so the average is 2000.
        play(210, 320, 430, 540, 650) { i -> options.indices.map { options[(i + it) % 4] }.first { !isRight(it) } }
        assertResult(game, 19, 2000)
    }

    @Test
    fun everyOptionScoresTheHiddenSecondOperand() {
        // Each round's draw is set to "second operand hidden", its value on the option that round taps.
        play(210, 320, 430, 540, 650) { i ->
            val chosen = options[listOf(0, 1, 2, 3, 2)[i]]
            game.randomHidden = 2
            // Only the chosen option carries tvTwo's text; the other three read 0.
            options.forEach { game.findViewById<TextView>(it).text = if (it == chosen) text(R.id.tvTwo) else "0" }
            // The picks 0, 1, 2, 3, 2 make every option position the right answer at least once.
            chosen
        }
        assertResult(game, 19, 430)
    }

    @Test
    fun tapsDuringThePenaltyWaitCountNothing() {
        game = start(MathActivity::class.java)
        tap(game, R.id.btnStart)
        for (i in 0 until 5) {
            idleUntil { game.iterationsDone == i + 1 }
            idle(100)
            tap(game, options.indices.map { options[(i + it) % 4] }.first { !isRight(it) })
            idle(500)
            // These taps come 500 ms into the penalty wait that follows a wrong option. The
            // average stays 2000, so none of them scores.
            options.forEach { tap(game, it) }
        }
        idleUntil { game.isFinishing }
        assertResult(game, 19, 2000)
    }

    @Test
    fun refreshDuringThePenaltyWaitStartsAFreshGame() {
        game = start(MathActivity::class.java)
        tap(game, R.id.btnStart)
        idleUntil { game.iterationsDone == 1 }
        tap(game, options.first { !isRight(it) })
        // The refresh comes at once after a wrong tap. After 5000 ms, rounds begins a new game on
        // the same activity, and its right answers alone give 430.
        tap(game, R.id.ivRefresh)
        react(5000)
        rounds(210, 320, 430, 540, 650) { options.first(::isRight) }
        assertResult(game, 19, 430)
    }
}
